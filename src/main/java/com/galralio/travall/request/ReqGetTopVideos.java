package com.galralio.travall.request;

/**
 * Request whose only field is the action "get-top-videos".
 */
public class ReqGetTopVideos {

	public String action = "get-top-videos";

}
