package com.galralio.travall.request;

/**
 * Report data consisting of a title and a description string.
 */
public class ReqReport {
	public String title;
	public String description;
}
