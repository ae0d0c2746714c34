/*
 * Shares a place, or a given link, to Facebook and can reward the user through a loyalty request.
 * onCreate reads the share data and a mode flag from the intent and calls shareFB at once. shareFB
 * uses the native share dialog when the Facebook app can show it, and otherwise opens a session
 * and shows a web feed dialog. Both paths finish the activity once their dialog reports back, and
 * a non-zero user_id triggers the placeShare loyalty post. The UiLifecycleHelper receives every
 * lifecycle call so sessions and pending native dialogs are kept across them.
 */
package com.galralio.travall.tab.more_contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.response.ResLoyaltyProg;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

public class ShareAPI extends ActionBarActivity {
	private UiLifecycleHelper uiHelper;
	public String title;
	public String description;
	public String images;
	/**
	 * Read with a default of 0 when the extra is absent, so a missing id gives a place link ending
	 * in 0.
	 */
	Integer place_id;
	/**
	 * 0 means no user, which skips the loyalty request.
	 */
	Integer user_id;
	/**
	 * Prefix added in front of the img extra in the default mode, where that extra holds a file
	 * name.
	 */
	String url = "http://admin.tourguide.example/public/images/places/";
	String link = "http://tourguide.example/place/";
	String link_null = "http://tourguide.example/";

	/**
	 * 101 and 102 are the modes listed below. Any other value, 0 by default, shares a place page.
	 */
	Integer flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// flag :
		// 101-static share
		// 102-static share with link
		flag = getIntent().getIntExtra("flag", 0);

		if (flag == 102) {
			// Only mode 102 replaces the base place link with a caller-supplied link.
			link = getIntent().getStringExtra("link");
		}

		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("desc");
		images = getIntent().getStringExtra("img");
		place_id = getIntent().getIntExtra("place_id", 0);
		user_id = getIntent().getIntExtra("user_id", 0);
		uiHelper = new UiLifecycleHelper(ShareAPI.this, null);
		uiHelper.onCreate(savedInstanceState);

		mSaveData msd = new mSaveData(getApplicationContext());
		msd.saveExit(1);
		// This second helper replaces the first in uiHelper and is the one every lifecycle method
		// forwards to.
		uiHelper = new UiLifecycleHelper(this, new Session.StatusCallback() {
			public void call(Session session, SessionState state,
					Exception exception) {

			}
		});
		uiHelper.onCreate(savedInstanceState);

		// No layout is set; the activity only runs the share dialogs.
		shareFB("TourGuide", images);

	}

	// --------------------FOR FACEBOOK-------------------------------

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both need the result: the session for login, and the helper to match a pending native
		// share dialog.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(
							FacebookDialog.PendingCall pendingCall,
							Exception error, Bundle data) {
						Log.e("Activity",
								String.format("Error: %s", error.toString()));
						finish();
					}

					@Override
					public void onComplete(
							FacebookDialog.PendingCall pendingCall, Bundle data) {
						Log.i("Activity", "Success!");
						// A completed native share rewards only a known user. Error and completion
						// both finish the activity.
						if (user_id != null && user_id != 0) {
							mSaveData msd = new mSaveData(
									getApplicationContext());
							msd.saveExit(1);
							MReqLoyalty();
						}
						finish();
					}
				});
	}

	/**
	 * Used by the web path. Once a session opens, it fetches the current user and then shows the
	 * feed dialog; the returned user is not used.
	 */
	private Session.StatusCallback mFacebookCallback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state,
				final Exception exception) {
			if (state.isOpened()) {
				Log.i("MainActivityFaceBook", "session opened");
				Request request = Request.newMeRequest(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								endShareFBWithFeed();
							}
						});

				request.executeAsync();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	public void shareFB(final String caption, final String image) {

		// Native path: opens the session with login UI allowed and shares through the app once the
		// session is open.
		if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			Log.e("FB APP", "installed");
			Session.openActiveSession(ShareAPI.this, true,
					new Session.StatusCallback() {

						@Override
						public void call(Session session, SessionState state,
								Exception exception) {

							if (session.isOpened()) {
								endShareFBWithApp(caption, image);
							}

						}

					});
		} else {
			// Web path, tried in order: reuse an open session; open an existing session that is
			// neither open nor closed for reading; or create and open a new one. The last two
			// reach the feed dialog through mFacebookCallback.
			if (Session.getActiveSession() != null
					&& Session.getActiveSession().isOpened()) {
				endShareFBWithFeed();
			} else {
				Session session = Session.getActiveSession();
				if (session != null && !session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(ShareAPI.this)
							.setCallback(mFacebookCallback));
				} else {
					Session.openActiveSession(ShareAPI.this, true,
							mFacebookCallback);
				}
			}
		}

	}

	private void endShareFBWithFeed() {
		Bundle params = new Bundle();

		params.putString("name", title);
		params.putString("caption", "TourGuide");
		params.putString("description", description);
		// Mode 101 uses the img extra as the link and sends no picture. Mode 102 uses it as the
		// picture beside the passed link. Otherwise the picture is url plus img, and the link is
		// the place page; place_id 42, for example, adds 42 to the base place link.
		if (flag == 101) {
			params.putString("link", images);
		} else if (flag == 102) {
			params.putString("link", link);
			params.putString("picture", images);

		} else {
			if (place_id != null)
				params.putString("link", link + place_id.toString());
			else
				params.putString("link", link_null);
			params.putString("picture", url + images);

		}

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						Log.i("Activity", "Success!");
						// Only a share that completes without error, by a known user, earns the
						// reward; the activity finishes either way.
						if (error == null && user_id != null && user_id != 0) {
							mSaveData msd = new mSaveData(
									getApplicationContext());
							msd.saveExit(1);
							MReqLoyalty();

						}
						finish();
					}

				}).build();
		feedDialog.show();
	}

	/**
	 * Follows the same mode rules as the feed dialog. In the default mode, an empty image omits
	 * the picture and uses the caption argument instead.
	 */
	public void endShareFBWithApp(String caption, String image) {
		FacebookDialog shareDialog = null;

		if (flag == 101) {
			if (place_id != null)
				shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setCaption("TourGuide").setName(title).setLink(images)
						.setDescription(description).build();
			else
				shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setCaption("TourGuide").setName(title)
						.setLink(images).setDescription(description).build();
		} else if (flag == 102) {
			shareDialog = new FacebookDialog.ShareDialogBuilder(this)
					.setCaption("TourGuide").setName(title).setPicture(images)
					.setLink(link).setDescription(description).build();
		} else {
			if (images != null && images.length() != 0) {
				if (place_id != null)
					shareDialog = new FacebookDialog.ShareDialogBuilder(this)
							.setCaption("TourGuide").setName(title)
							.setPicture(url + images)
							.setLink(link + place_id.toString())
							.setDescription(description).build();

				else
					shareDialog = new FacebookDialog.ShareDialogBuilder(this)
							.setCaption("TourGuide").setName(title)
							.setPicture(url + images).setLink(link_null)
							.setDescription(description).build();

			} else
				shareDialog = new FacebookDialog.ShareDialogBuilder(this)
						.setCaption(caption).setName(title)
						.setLink(link + place_id.toString())
						.setDescription(description).build();
		}

		// Tracking the pending call lets onActivityResult send the dialog's result to the
		// callbacks there.
		uiHelper.trackPendingDialogCall(shareDialog.present());
	}

	/**
	 * Posts a placeShare event with the place and user ids; the reply is only logged.
	 */
	public void MReqLoyalty() {
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				Log.e("succes", "ResLoyaltyProg");

			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResLoyaltyProg");
				if (error == -1) {

				}
			}

			@Override
			public void fail(String error) {
				Log.e("fail", "ResLoyaltyProg");
			}
		});

		ReqLoayaltyProg req = new ReqLoayaltyProg();
		req.sysName = "placeShare";
		req.placeId = place_id;
		req.userId = user_id;

		api.makePostRequest1("http://admin.tourguide.example/travall/", req,
				new ResLoyaltyProg());
	}

}
