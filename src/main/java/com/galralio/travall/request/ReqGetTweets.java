package com.galralio.travall.request;

/**
 * Request of fixed type "comment" for the given place id.
 */
public class ReqGetTweets {
	final public String type="comment";
	public Integer place_id;
}
