package com.galralio.travall.request;

import java.util.ArrayList;

/**
 * Home feed query: location, sort keys and user, with count 100 and page 1 by default.
 */
public class ReqGetHome {
	public Integer loc_id;
	public ArrayList<String> sort_by;
	public String by;
	public Integer count=100;
	public Integer page=1;
	public Integer user_id;
}
