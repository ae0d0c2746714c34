package com.galralio.travall.request;

/**
 * Request tagged "get-followers" carrying the user id to look up.
 */
public class ReqGetFollowers {
	public String action="get-followers";
	public Integer user_id;
}
