package com.galralio.travall.request;

/**
 * Location id together with latitude and longitude coordinates as Doubles.
 */
public class ReqLatLotLocId {
	public Integer loc_id;
	public Double lat;
	public Double lon;
}
