package com.galralio.travall.request;

/**
 * Profile fields f_name, l_name, email, bio and link, all plain strings.
 */
public class ReqcChangeData {
	
	
	public String f_name;
	public String l_name;	
	public String email;	
	public String bio;
	public String link;
}
