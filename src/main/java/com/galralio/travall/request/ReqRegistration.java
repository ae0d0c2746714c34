package com.galralio.travall.request;

/**
 * Registration request built by Registration, which sets isFacebook false; type defaults to
 * "registration".
 */
public class ReqRegistration {
	
	public String type="registration";
	public String f_name;
	public String l_name;	
	public String email;
	public Boolean isFacebook;
	public String pwd;
	public String bio;
	public String link;
}
