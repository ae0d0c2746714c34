// Stand-in for Google Analytics v3: its logger, writing to the Android log.
package com.google.analytics.tracking.android;

public class Log {

	public static void e(String message) {
		android.util.Log.e("GAV3", message);
	}
}
