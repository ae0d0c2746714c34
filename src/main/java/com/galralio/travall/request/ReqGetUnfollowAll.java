package com.galralio.travall.request;

/**
 * Unfollow-all request: fixed action "unfollow-all" plus the caller's token.
 */
public class ReqGetUnfollowAll {

	public String action = "unfollow-all";
	public String token;

}
