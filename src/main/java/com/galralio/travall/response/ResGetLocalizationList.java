package com.galralio.travall.response;

import com.galralio.travall.data.LocalizationList;

import java.util.ArrayList;

/**
 * Wraps a list of LocalizationList entries; null until assigned.
 */
public class ResGetLocalizationList {

	public ArrayList<LocalizationList> response;
	
	public ResGetLocalizationList() {
		
	}
}
