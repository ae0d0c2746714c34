/*
 * Serializable wrapper for a LocalizationList list; serializing it also needs every list element
 * to be serializable.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.LocalizationList;

import java.io.Serializable;
import java.util.ArrayList;

public class ResGetLocalizationList implements Serializable {

	public ArrayList<LocalizationList> response;
	
	public ResGetLocalizationList() {
		
	}
}
