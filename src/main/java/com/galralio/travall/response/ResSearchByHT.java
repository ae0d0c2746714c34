/*
 * Holds search results as two public lists, places and user videos, with no users list.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;

import java.util.ArrayList;

public class ResSearchByHT {
	public ArrayList<EPlace> places;
	public ArrayList<EHomeVideo> video_of_users;
	
}
