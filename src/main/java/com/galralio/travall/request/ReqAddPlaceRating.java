/*
 * Rating data for one place: session id plus overall, food, ambience, service and money scores.
 */
package com.galralio.travall.request;

public class ReqAddPlaceRating {
	public Integer place_id;
	public String session_id;
	public Integer overall_rating;
	public Integer food_rating;
	public Integer ambience_rating;
	public Integer service_rating;
	public Integer money_rating;
}
