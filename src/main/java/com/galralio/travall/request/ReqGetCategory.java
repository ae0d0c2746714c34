package com.galralio.travall.request;

/**
 * Category request; type is fixed to "category" and date starts null.
 */
public class ReqGetCategory {
	final public String type="category";
	public String date=null;
}
