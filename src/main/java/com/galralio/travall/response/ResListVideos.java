/*
 * Wraps a list of Evideo entries in a single public response field.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.Evideo;

import java.util.ArrayList;

public class ResListVideos {
	public  ArrayList<Evideo> response;

}
