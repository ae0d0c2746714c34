package com.galralio.travall.request;

/**
 * Registration request for a Facebook account; type and isFacebook=true are final fields.
 */
public class ReqRegFB {
	final public String type="registration";
	public String f_name;
	public String l_name;
	public String facebookId;
	public String email;
	final public Boolean isFacebook=true;
}
