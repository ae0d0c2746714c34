/*
 * Holds follower and followee counts as Integers, both null until assigned.
 */
package com.galralio.travall.response;

public class ResGetFollowStats {
	public Integer followees;
	public Integer followers;

	public ResGetFollowStats() {
		
	}
	
}
