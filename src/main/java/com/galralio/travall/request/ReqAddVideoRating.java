package com.galralio.travall.request;

/**
 * Rating value for a video, as a Float, with the video id.
 */
public class ReqAddVideoRating {
	public Float rating;
	public Integer video_id;
}
