/*
 * Holds a user's points in one Integer field, null until it is assigned.
 */
package com.galralio.travall.response;

public class ResGetUserPoints {
	public Integer points;

	public ResGetUserPoints() {
		
	}
	
}
