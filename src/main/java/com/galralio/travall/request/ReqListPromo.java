package com.galralio.travall.request;

/**
 * Promotion list query by type, sort order, coordinates, distance and location id.
 */
public class ReqListPromo {
	public String type;
	public String sort;
	public Double lat;
	public Double lon;
	public Double distance;
	public Integer loc_id;
}
