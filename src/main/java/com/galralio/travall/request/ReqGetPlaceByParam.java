package com.galralio.travall.request;

/**
 * Places-by-parameter request; param defaults to "category", paired with an id value.
 */
public class ReqGetPlaceByParam {
	final public String type="placeByParam";
	public String param="category";
	public Integer id;
}
