// Stand-in for the Facebook Android SDK 3.x: the web feed dialog. Nothing is shown or sent; show() completes the
// post at once for the session's user with a new post id.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, listener);
		}
	}

	private static int posts;
	private final Session session;
	private final OnCompleteListener listener;

	private WebDialog(Session session, OnCompleteListener listener) {
		this.session = session;
		this.listener = listener;
	}

	public void show() {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			public void onCompleted(GraphUser user, Response response) {
				if (user == null) {
					listener.onComplete(null, new FacebookException("Attempted to use a session that was not open."));
					return;
				}
				Bundle values = new Bundle();
				values.putString("post_id", user.getId() + "_" + (++posts));
				listener.onComplete(values, null);
			}
		}).executeAsync();
	}
}
