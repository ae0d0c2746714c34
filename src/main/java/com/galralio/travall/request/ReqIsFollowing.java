package com.galralio.travall.request;

/**
 * Follow check: action "is-following" with source and target user ids.
 */
public class ReqIsFollowing {

	public String action = "is-following";
	public Integer source_id;
	public Integer target_id;

}
