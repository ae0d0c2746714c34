package com.galralio.travall.request;

/**
 * Request tagged "get-followees" carrying the user id to look up.
 */
public class ReqGetFollowees {
	public String action="get-followees";
	public Integer user_id;
}
