/*
 * Video submission data with URL, title, description and hashtags; both place integers start at 0.
 */
package com.galralio.travall.request;

public class ReqAddMyVideo {
	public String url;
	public Integer place_id = 0;
	public Integer is_new_place = 0;
	public String new_place_title;
	public String title;
	public String description;
	public String hashtags;
}
