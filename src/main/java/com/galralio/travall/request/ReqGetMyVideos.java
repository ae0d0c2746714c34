package com.galralio.travall.request;

/**
 * Request for own videos that carries only a token string.
 */
public class ReqGetMyVideos {
	public String token;
}
