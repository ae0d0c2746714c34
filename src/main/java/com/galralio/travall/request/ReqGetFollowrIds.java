package com.galralio.travall.request;

/**
 * Request tagged "get-follower-ids" carrying the user id to look up.
 */
public class ReqGetFollowrIds {
	public String action="get-follower-ids";
	public Integer user_id;
}
