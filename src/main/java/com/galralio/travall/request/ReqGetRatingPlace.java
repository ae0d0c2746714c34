package com.galralio.travall.request;

/**
 * Request of fixed type "placeRating" for the given place id.
 */
public class ReqGetRatingPlace {
	final public String type="placeRating";
	public Integer placeId;
}
