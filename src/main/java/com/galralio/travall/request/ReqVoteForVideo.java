package com.galralio.travall.request;

/**
 * Video vote request: action "vote-for-video", string video id, Float rating and token.
 */
public class ReqVoteForVideo {

	public String action = "vote-for-video";
	public String video_id;
	public Float rating;
	public String token;

}
