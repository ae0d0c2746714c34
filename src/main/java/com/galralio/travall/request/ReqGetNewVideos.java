package com.galralio.travall.request;

/**
 * Request whose only field is the fixed action "get-new-videos".
 */
public class ReqGetNewVideos {

	public String action = "get-new-videos";

}
