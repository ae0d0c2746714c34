package com.galralio.travall.request;

/**
 * Loyalty action request; Registration fills only sysName "registration" and userId, leaving the
 * rest null.
 */
public class ReqLoayaltyProg {
	final public String type="loyaltyAction";
	public Integer userId;
	public String sysName;
	public Integer placeId;
	public Integer videoId;
}
