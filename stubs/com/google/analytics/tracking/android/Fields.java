// Stand-in for Google Analytics v3: the parameter key of the screen name.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String SCREEN_NAME = "&cd";
}
