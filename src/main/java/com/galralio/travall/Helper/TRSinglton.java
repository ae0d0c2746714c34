/*
 * One instance, created when the class loads, whose public fields a sending screen sets before
 * starting the next screen, which reads them back. Values stay until overwritten, so a reader sees
 * whatever was set last.
 */
package com.galralio.travall.Helper;

import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EPromoutions;
import com.galralio.travall.data.EUser;

import java.util.ArrayList;

/** Hands the chosen objects from one screen to the next. */
public class TRSinglton {

	private static TRSinglton instance = new TRSinglton();

	public EPlace place;
	public EUser user;
	public EHomeVideo user_video;
	public EPromoutions promo;
	public ArrayList<EImages> images;
	public ArrayList<EPlace> arr_place;
	public ArrayList<EUser> arr_user;

	public static TRSinglton getInstance() {
		return instance;
	}
}
