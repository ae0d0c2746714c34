/*
 * Lets a signed-in user rate a video with a rating bar and sends the mark to the server.
 * newInstance stores the place and video on fields, and onCreateView loads the saved user and
 * shows the bar. A change of rating hides the bar, shows the progress area and posts the vote. On
 * success it records the mark, posts a loyalty event and shows a dialog whose OK button leaves the
 * screen. A network failure instead shows a retry button, which rebuilds the fragment with the
 * same place and video.
 */
package com.galralio.travall.tab.more_contact;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Place.VideoFromUserEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqAddVideoRating;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResLoyaltyProg;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class MRatingVideo extends Fragment implements
		RatingBar.OnRatingBarChangeListener, View.OnClickListener {
	public static final String TAG = MRating.class.getSimpleName();
	RatingBar rb;
	EPlace place;
	ResAuth user;
	/**
	 * Video being rated. Its id is sent as video_id, so newInstance must have set it before the
	 * rating changes.
	 */
	EHomeVideo ehome;
	/**
	 * Last rating from the bar, kept so the success callback can round it for the message.
	 */
	Float rait;
	int fl = 0;
	ProgressBar pb;
	RelativeLayout ll_main;
	Button btn_ni;
	ImageView img_ni;
	AlertDialog.Builder myDialog;
	AlertDialog ad;
	MHelper mh;

	/**
	 * The values go straight onto fields, not into the fragment's arguments. The refresh button
	 * passes them on by calling this method again.
	 */
	public static MRatingVideo newInstance(EPlace place, EHomeVideo ehome) {
		MRatingVideo fr = new MRatingVideo();
		fr.place = place;
		fr.ehome = ehome;
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_rating_video, container,
				false);
		mSaveData msd = new mSaveData(getActivity());
		// The saved user supplies the token added to the vote URL and the id sent with the loyalty
		// request.
		user = msd.load_USER_INFO();

		ll_main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
		rb = (RatingBar) rootView.findViewById(R.id.ratingBar1);
		rb.setVisibility(View.VISIBLE);
		// The bar and the main layout (progress bar, retry button, no-internet image) take turns
		// being visible: the bar while waiting for input, the layout while a request runs.
		ll_main.setVisibility(View.GONE);

		btn_ni = (Button) rootView.findViewById(R.id.btn_refresh);
		btn_ni.setOnClickListener(this);
		img_ni = (ImageView) rootView.findViewById(R.id.img_no_internet1);
		pb = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		rb.setOnRatingBarChangeListener(this);

		setHasOptionsMenu(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.set_raiting));
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		return rootView;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, final float rating,
			boolean fromUser) {

		// Runs for every change of the bar; fromUser is not consulted.
		rait = rating;
		rb.setVisibility(View.GONE);
		ll_main.setVisibility(View.VISIBLE);
		API api = new API(getActivity(), new ICallback() {

			@Override
			public void success(Object response) {
				// The vote counts as accepted only when the reply text is 1, ignoring case; any
				// other text shows the error string instead.
				if (response.toString().equalsIgnoreCase("1")) {
					// Publishes the mark through a static field of VideoFromUserEntityActivity.
					VideoFromUserEntityActivity.myRateMark = rating;
					// Kind 1 selects the videoRate loyalty event.
					MReqLoyalty(1);
					// Math.round gives the nearest whole number, so 3.5 becomes 4 and 2.0 becomes
					// 2. Flag 0 makes OK navigate back.
					messageDialogg(
							"Message",
							"Your mark is "
									+ String.valueOf(Math.round(rait)), 0);
					rb.setVisibility(View.VISIBLE);
					ll_main.setVisibility(View.GONE);
				} else {
					messageDialogg("Message",
							getString(R.string.error_markvido), 0);
					rb.setVisibility(View.VISIBLE);
					ll_main.setVisibility(View.GONE);

				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetCategory");
				// Only error -1 shows the retry view: progress hidden, retry button and image
				// shown on a white background. Other codes leave the progress bar showing.
				if (error == -1) {
					btn_ni.setVisibility(View.VISIBLE);
					img_ni.setVisibility(View.VISIBLE);
					ll_main.setBackgroundResource(android.R.color.white);
					pb.setVisibility(View.GONE);
				}
			}

			@Override
			public void fail(String error) {
				// Server-supplied text is shown as is, and the bar returns for another try.
				messageDialogg("Error", error, 0);
				rb.setVisibility(View.VISIBLE);
				ll_main.setVisibility(View.GONE);
			}
		});
		ReqAddVideoRating rat = new ReqAddVideoRating();

		rat.video_id = ehome.id;
		rat.rating = rait;

		// The rating is sent as the bar reported it, without rounding.
		api.makePostRequest4(
				"https://admin.tourguide.example/api/vote-for-video?token=" + user.token,
				rat);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// A fresh instance re-runs onCreateView, which restores the bar for another attempt.
			Fragment newFragment = MRatingVideo.newInstance(place, ehome);
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, newFragment);
			transaction.commit();
			break;
		}
	}

	/**
	 * Builds a new custom dialog on each call and keeps the latest builder and dialog in fields.
	 * With flag 0, OK calls the activity's back navigation before cancelling the dialog; every
	 * call in this class passes 0.
	 */
	public void messageDialogg(final String title, final String message,
			final int flag) {
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.custom_dialog, null);
		myDialog = new AlertDialog.Builder(getActivity());
		myDialog.setView(v);
		ad = myDialog.create();

		TextView title_t = (TextView) v.findViewById(R.id.textView1);
		TextView message_t = (TextView) v.findViewById(R.id.textView2);
		TextView ok_t = (TextView) v.findViewById(R.id.textView3);

		title_t.setText(title);
		message_t.setText(message);

		ad.show();

		ok_t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag == 0)
					getActivity().onBackPressed();
				ad.cancel();
			}
		});
	}

	/**
	 * Loyalty post whose reply is not used: kind 0 sends placeRate and any other value sends
	 * videoRate, along with the saved user's id. Every outcome is only logged.
	 */
	public void MReqLoyalty(int kind) {
		API api = new API(getActivity(), new ICallback() {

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
		if (kind == 0) {
			req.sysName = "placeRate";
		} else {
			req.sysName = "videoRate";
		}
		req.userId = user.id;

		api.makePostRequest1("http://admin.tourguide.example/travall/", req,
				new ResLoyaltyProg());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
		// Home triggers back navigation, but the superclass result is still returned, so the item
		// is not reported as handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {

		Tracker t1;

		// Each time the fragment starts, reports a screen view named Rating to the tracker whose
		// id comes from resources.
		t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(
				getString(R.string.analityc_id));
		t1.set("&cd", "Rating");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();

	}

	@Override
	public void onStop() {

		// Ends the EasyTracker activity tracking for the host activity.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());

		super.onStop();
	}
}
