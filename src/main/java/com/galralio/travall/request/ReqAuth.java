/*
 * Login and password pair, which Registration posts to the login endpoint.
 */
package com.galralio.travall.request;

public class ReqAuth {
	public String login;
	public String password;
}
