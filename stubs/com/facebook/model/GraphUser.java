// Stand-in for the Facebook Android SDK 3.x: the Graph API's user.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();

	String getFirstName();

	String getLastName();
}
