package com.galralio.travall.request;

/**
 * Promotion request whose only field, type, starts null.
 */
public class ReqGetPromoution {
	public String type=null;
}
