package com.galralio.travall.request;

/**
 * Comment request: fixed type "add-comment", place id, comment text and session id.
 */
public class ReqSendComment {
	final public String type = "add-comment";
	public Integer place_id;
	public String comment;
	public String session_id;

}
