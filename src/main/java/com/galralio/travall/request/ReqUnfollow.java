package com.galralio.travall.request;

/**
 * Unfollow request whose action string has no default and is set by the caller.
 */
public class ReqUnfollow {
	public String action;
	public Integer user_id;
	public String token;
}
