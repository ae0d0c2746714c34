package com.galralio.travall.request;

/**
 * Localization list request; type is fixed to "localization" and date starts null.
 */
public class ReqGetLocalizationList {
	final public String type="localization";
	public String date=null;
}
