package com.galralio.travall.request;

/**
 * Request of fixed type "videoRating" for the given video id.
 */
public class ReqGetRatingVideo {
	final public String type="videoRating";
	public Integer videoId;
}
