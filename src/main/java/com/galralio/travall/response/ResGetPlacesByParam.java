/*
 * Wraps a list of EPlace entries in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EPlace;

import java.util.ArrayList;

public class ResGetPlacesByParam {
	public  ArrayList<EPlace> response;
}
