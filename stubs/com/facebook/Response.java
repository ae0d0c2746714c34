// Stand-in for the Facebook Android SDK 3.x: the answer to a Graph request.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Response {
	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	/** Null when the request failed (no open session, or a path the stand-in does not know). */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	static class Graph implements GraphUser {
		private final JSONObject json;

		Graph(JSONObject json) {
			this.json = json;
		}

		public JSONObject getInnerJSONObject() {
			return json;
		}

		public Map<String, Object> asMap() {
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.opt(key));
			}
			return map;
		}

		public String getId() {
			return json.optString("id", null);
		}

		public String getName() {
			return json.optString("name", null);
		}

		public String getFirstName() {
			return json.optString("first_name", null);
		}

		public String getLastName() {
			return json.optString("last_name", null);
		}
	}
}
