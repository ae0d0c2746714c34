package com.galralio.travall.api;

/** Reply of one API request, always delivered on the main thread. */
public interface ICallback {

	void success(Object response);

	/** -1: no connection; otherwise the HTTP status, or 0 for a transport or parse failure. */
	void fail(Integer error);

	/** The server's error text. */
	void fail(String error);
}
