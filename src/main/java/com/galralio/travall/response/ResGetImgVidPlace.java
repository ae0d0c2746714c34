/*
 * Pairs a place_id with its EImages and ESecondVideo lists, held as public fields.
 */
package com.galralio.travall.response;

import com.galralio.travall.data.EImages;
import com.galralio.travall.data.ESecondVideo;

import java.util.ArrayList;

public class ResGetImgVidPlace {
	public Integer place_id;
	public  ArrayList<EImages> images;
	public ArrayList<ESecondVideo> videos;

}
