package com.galralio.travall.request;

/**
 * Request of type "media" for the given place id.
 */
public class ReqGetImgVidPlace {
	public String type="media";
	public Integer place_id;
	
}
