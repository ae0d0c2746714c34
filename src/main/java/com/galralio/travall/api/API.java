/*
 * Runs requests to the app backend for callers that pass plain request and response objects. The
 * public methods only choose the verb, the URL and a reply mode, then hand off to request. request
 * checks connectivity, does the exchange on a new thread and always ends in deliver. GET sends the
 * request object as a query string, and POST sends it as a UTF-8 JSON body. Each instance holds
 * one callback, so every call made on it reports to the same listener.
 */
package com.galralio.travall.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One request per instance: the HTTP work runs on its own thread and exactly one callback is
 * posted to the main thread. Replies are filled into the given object, read as a list of the
 * element's class, or handed over as the raw body.
 */
public class API {

	/**
	 * This is the default endpoint for makeGetRequest and makePostRequest; the numbered variants
	 * take a full URL instead.
	 */
	private static final String BASE = "http://admin.service.example/app";
	/**
	 * In OBJECT mode the given response object is filled, in LIST mode new instances of the
	 * element's class are built, and in RAW mode JSON parsing is skipped.
	 */
	private static final int OBJECT = 0, LIST = 1, RAW = 2;

	private Context ctx;
	private ICallback callback;
	/**
	 * The handler is bound to the main looper, so callbacks can touch views whichever thread calls
	 * deliver.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public API(Context ctx, ICallback callback) {
		this.ctx = ctx;
		this.callback = callback;
	}

	public void makeGetRequest(Object req, Object res) {
		request("GET", withQuery(BASE, req), null, res, OBJECT);
	}

	public void makePostRequest(Object req, Object res) {
		request("POST", BASE, req, res, OBJECT);
	}

	public void makeGetRequest1(String url, Object req, Object res) {
		request("GET", withQuery(url, req), null, res, OBJECT);
	}

	/**
	 * This behaves exactly as makeGetRequest1.
	 */
	public void makeGetRequest5(String url, Object req, Object res) {
		request("GET", withQuery(url, req), null, res, OBJECT);
	}

	public void makePostRequest1(String url, Object req, Object res) {
		request("POST", url, req, res, OBJECT);
	}

	/** success gets an ArrayList of new objects of element's class; the 3rd argument is unused. */
	public void makeGetRequest2(String url, Object req, Object res, Object element) {
		request("GET", withQuery(url, req), null, element, LIST);
	}

	public void makePostRequest2(String url, Object req, Object res, Object element) {
		request("POST", url, req, element, LIST);
	}

	/** success gets the body as a String. */
	public void makeGetRequest4(String url, Object req) {
		request("GET", withQuery(url, req), null, null, RAW);
	}

	public void makePostRequest4(String url, Object req) {
		request("POST", url, req, null, RAW);
	}

	/** Instruments.objToGetUrl encodes the values; a '%' is sent as it is. */
	private static String withQuery(String url, Object req) {
		String q = req == null ? "" : Instruments.objToGetUrl(req);
		if (q.length() == 0) return url;
		// For url x?a=1 and q b=2 the result is x?a=1&b=2, and for url x it is x?b=2.
		return url + (url.contains("?") ? "&" : "?") + q;
	}

	private void request(final String method, final String url, final Object req, final Object res, final int mode) {
		// When offline, nothing is sent, yet fail(-1) is still posted, so it arrives after request
		// has returned.
		if (!Instruments.getInstance(ctx).hasInternetConnection()) {
			deliver(1, Integer.valueOf(-1));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					// A connect or read timeout throws, so it ends in fail(0).
					c.setConnectTimeout(15000);
					c.setReadTimeout(60000);
					c.setRequestMethod(method);
					if (method.equals("POST")) {
						c.setDoOutput(true);
						c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
						OutputStream os = c.getOutputStream();
						os.write(Instruments.objToJson(req).toString().getBytes("UTF-8"));
						os.close();
					}
					int code = c.getResponseCode();
					// Any status outside 200 to 299 is passed to fail as it is, so a 404 reply
					// gives fail(404).
					if (code / 100 != 2) {
						deliver(1, Integer.valueOf(code));
						return;
					}
					String body = read(c.getInputStream()).trim();
					if (mode == RAW) {
						deliver(0, body);
						return;
					}
					Object json = new JSONTokener(body).nextValue();
					JSONObject jo = json instanceof JSONObject ? (JSONObject) json : null;
					// A JSON object whose status is error, in any letter case, wins over the reply
					// mode. fail then gets its error text, or the word error when that key is
					// missing.
					if (jo != null && "error".equalsIgnoreCase(jo.optString("status"))) {
						deliver(2, jo.optString("error", "error"));
						return;
					}
					if (mode == LIST) {
						// A top-level array is used directly; otherwise the array under response
						// is used. A missing response key gives an empty list. A body that is
						// neither an object nor an array leaves jo null, throws here and ends in
						// fail(0).
						JSONArray arr = json instanceof JSONArray ? (JSONArray) json : jo.optJSONArray("response");
						ArrayList<Object> list = new ArrayList<Object>();
						for (int i = 0; arr != null && i < arr.length(); i++)
							list.add(Instruments.getObjectFromJson(res.getClass().newInstance(), arr.getJSONObject(i)));
						deliver(0, list);
						return;
					}
					JSONObject inner = jo.optJSONObject("response");
					// The inner response object is mapped unless the target declares a public
					// response field of its own. So a reply of {"response":{"points":5}} fills
					// points directly, while a class that has a response field gets the whole
					// object.
					Instruments.getObjectFromJson(res, inner != null && !hasField(res, "response") ? inner : jo);
					deliver(0, res);
				} catch (Exception e) {
					// Any exception in the exchange, including a body that is not JSON, is
					// reported as 0.
					deliver(1, Integer.valueOf(0));
				}
			}
		}).start();
	}

	private static boolean hasField(Object o, String name) {
		try {
			// getField finds only public fields, inherited ones included.
			o.getClass().getField(name);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// in.read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	/** kind 0: success, 1: fail(Integer), 2: fail(String); always posted, never run inline. */
	private void deliver(final int kind, final Object value) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (kind == 0) callback.success(value);
				else if (kind == 1) callback.fail((Integer) value);
				else callback.fail((String) value);
			}
		});
	}
}
