/*
 * Holds a place rating as a String, not a number, null until assigned.
 */
package com.galralio.travall.response;

public class ResGetRatingPlace {
	public String rating;
	public ResGetRatingPlace() {
	}
	
}
