/*
 * Add-video request tagged with action "add-video", carrying a token and an Evideo.
 */
package com.galralio.travall.request;

import com.galralio.travall.data.Evideo;

public class ReqAddVideo {
	public String action = "add-video";
	public String token;
	public Evideo video;
}
