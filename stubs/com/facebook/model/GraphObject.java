// Stand-in for the Facebook Android SDK 3.x: a Graph API answer.
package com.facebook.model;

import org.json.JSONObject;

import java.util.Map;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	Map<String, Object> asMap();
}
