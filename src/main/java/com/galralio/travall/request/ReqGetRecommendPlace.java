package com.galralio.travall.request;

/**
 * Request whose only field is the action "get-recommended-places".
 */
public class ReqGetRecommendPlace {
	public String action = "get-recommended-places";

}
