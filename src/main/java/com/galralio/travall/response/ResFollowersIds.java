/*
 * Holds a list of integer IDs in one public field, null until assigned.
 */
package com.galralio.travall.response;

import java.util.ArrayList;

public class ResFollowersIds {
	public ArrayList<Integer> ids;

	public ResFollowersIds() {
	}
	
}
