package com.galralio.travall.request;

/**
 * Notification registration request; token starts as "googleId" and device is fixed to "android".
 */
public class ReqGoogleId {
	final public String type="registerUserForNotifications";
	public String token="googleId";
	final public String device="android";
	
}
