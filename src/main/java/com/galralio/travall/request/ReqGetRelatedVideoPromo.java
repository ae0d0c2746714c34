package com.galralio.travall.request;

/**
 * Request of fixed type for related places, videos and promotions of a place.
 */
public class ReqGetRelatedVideoPromo {
	final public String type="relatedPlacesAndVideosAndPromotions";
	public Integer place_id;
}
