package com.galralio.travall.request;

/**
 * Request of fixed type "related" for the given place id.
 */
public class ReqGetRelated {
	final public String type="related";
	public Integer place_id;
}
