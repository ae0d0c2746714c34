/*
 * Groups search results as three public lists: users, places and user videos, each null until set.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EUser;

import java.util.ArrayList;

public class ResFlexSearch {
	public ArrayList<EUser> users;
	public ArrayList<EPlace> places;
	public ArrayList<EHomeVideo> video_of_users;
	
}
