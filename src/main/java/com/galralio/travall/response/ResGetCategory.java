/*
 * Wraps a list of ECategory items in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.ECategory;

import java.util.ArrayList;

public class ResGetCategory {
	public  ArrayList<ECategory> response;

}
