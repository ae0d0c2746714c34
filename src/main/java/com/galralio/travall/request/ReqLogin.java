package com.galralio.travall.request;

/**
 * Login request: action "login" with login and password strings.
 */
public class ReqLogin {
	
	public String action = "login";
	public String login;
	public String password;
	
}
