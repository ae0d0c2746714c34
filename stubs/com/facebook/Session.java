// Stand-in for the Facebook Android SDK 3.x: a sign-in session without network. Opening it signs in at once as the
// identity in facebook.properties (keys id, first_name, last_name, email, and picture: a URL, relative to the file's own),
// read from the file named by the system property "facebook.properties", else from the class path.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest(Fragment fragment) {
		}

		/** Every identity grants what the app reads, so the permissions are not checked. */
		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session active;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	Properties identity;
	URL identityUrl;

	Session() {
	}

	public static Session getActiveSession() {
		return active;
	}

	static void setActiveSession(Session session) {
		active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return openActive(callback);
	}

	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI,
			StatusCallback callback) {
		return openActive(callback);
	}

	private static Session openActive(StatusCallback callback) {
		active = new Session();
		active.openForRead(new OpenRequest((Activity) null).setCallback(callback));
		return active;
	}

	public void openForRead(OpenRequest request) {
		if (request.callback != null) {
			addCallback(request.callback);
		}
		readIdentity();
		setState(SessionState.OPENED);
	}

	public void close() {
		setState(SessionState.CLOSED);
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	/** Sign-in needs no login screen here, so no result is ever pending. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	// Like the SDK, callbacks hear of a change on the main thread after the call that made it.
	private void setState(final SessionState newState) {
		state = newState;
		final List<StatusCallback> toCall = new ArrayList<StatusCallback>(callbacks);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (StatusCallback callback : toCall) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}

	private void readIdentity() {
		String file = System.getProperty("facebook.properties");
		try {
			identityUrl = file != null ? new File(file).toURI().toURL()
					: Session.class.getClassLoader().getResource("facebook.properties");
			if (identityUrl == null) {
				throw new FacebookException("no facebook.properties on the class path");
			}
			InputStream in = identityUrl.openStream();
			identity = new Properties();
			identity.load(in);
			in.close();
		} catch (IOException e) {
			throw new FacebookException(e);
		}
	}
}
