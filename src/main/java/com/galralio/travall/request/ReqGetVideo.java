package com.galralio.travall.request;

/**
 * Single-video request: action "get-video" together with the video id.
 */
public class ReqGetVideo {
	public String action = "get-video";
	public Integer id;

}
