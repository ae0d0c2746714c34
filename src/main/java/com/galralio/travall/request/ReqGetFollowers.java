package com.galralio.travall.request;

public class ReqGetFollowers {
	public String actiong="get-followers";
	public Integer user_id;
}
