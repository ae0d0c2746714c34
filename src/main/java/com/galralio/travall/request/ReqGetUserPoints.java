package com.galralio.travall.request;

/**
 * Request of fixed type "userPoints" for the given user id.
 */
public class ReqGetUserPoints {
	final public String type="userPoints";
	public Integer userId;
}
