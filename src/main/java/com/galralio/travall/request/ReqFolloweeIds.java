/*
 * Request tagged "get-followee-ids" carrying the user id to look up.
 */
package com.galralio.travall.request;

public class ReqFolloweeIds {
	public String action="get-followee-ids";
	public Integer user_id;
}
