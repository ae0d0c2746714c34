package com.galralio.travall.request;

public class ReqGetFollowees {
	public String actiong="get-followees";
	public Integer user_id;
}
