// Stand-in for the Facebook Android SDK 3.x: Graph requests answered, without network, from the session's identity
// ("me" and "me/picture").
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * Parameters and httpMethod are ignored here; the SDK sends them with the request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	/**
	 * The SDK sends this over the network and returns a RequestAsyncTask; this stub returns
	 * nothing and answers locally on the main thread.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCompleted(new Response(answer()));
			}
		});
	}

	private Response.Graph answer() {
		if (session == null || !session.isOpened()) {
			return null;
		}
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try {
			if (path.equals("me")) {
				JSONObject me = new JSONObject();
				for (String key : session.identity.stringPropertyNames()) {
					if (!key.equals("picture")) {
						me.put(key, session.identity.getProperty(key));
					}
				}
				me.put("name", session.identity.getProperty("first_name") + " " + session.identity.getProperty("last_name"));
				return new Response.Graph(me);
			}
			if (path.equals("me/picture")) {
				String url = new URL(session.identityUrl, session.identity.getProperty("picture")).toString();
				JSONObject data = new JSONObject().put("url", url);
				return new Response.Graph(new JSONObject().put("data", data));
			}
		} catch (JSONException | MalformedURLException e) {
			throw new FacebookException(e);
		}
		return null;
	}
}
