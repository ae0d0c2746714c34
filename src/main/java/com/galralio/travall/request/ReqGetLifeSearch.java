package com.galralio.travall.request;

/**
 * Search request whose only field is the query string q.
 */
public class ReqGetLifeSearch {
	public String q;
}
