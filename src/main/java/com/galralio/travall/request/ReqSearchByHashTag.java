package com.galralio.travall.request;

/**
 * Hashtag search with query and coordinates; limit defaults to 5.
 */
public class ReqSearchByHashTag {
	public String q;
	public Double lat;
	public Double lon;
	public Integer limit=5;
}
