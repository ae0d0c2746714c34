/*
 * Holds a video rating as a String rather than a number; it starts null.
 */
package com.galralio.travall.response;

public class ResGetRatingVideo {
	public String rating;


	public ResGetRatingVideo() {

	}
	
}
