/*
 * Shows one user-uploaded video taken from the TRSinglton field user_video. onCreate binds views
 * through init, sizes the player frame, loads the video page into a WebView, turns the hashtag
 * string into clickable chips and fills in the average and personal ratings. Every resume asks API
 * for the average rating again and rereads the stored user, so coming back from the rating screen
 * refreshes the stars. The signed-in user (user, null when signed out) decides which screens open
 * and whether request URLs carry a token. Rating and profile screens get their data through
 * TRSinglton, not intent extras, so its fields must be set before each startActivity.
 */
package com.galralio.travall.Place;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.DownloadFileAsync;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EUser;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.request.ReqGetRatingVideo;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetRatingVideo;
import com.galralio.travall.tab.entity.FullScreen;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFromUserEntityActivity extends ActionBarActivity {
	/**
	 * Base that is prefixed to the relative user_image path to build the avatar URL.
	 */
	String url = "http://admin.videoapp.example";
	EHomeVideo place;
	View rootView;
	mSaveData msd;
	ImageLoader imageLoader;
	ImageView img_main, img_user, img_close;
	WebView mWebView;
	String ss_share;
	TextView title, name, description, name_us;
	FrameLayout fm;
	LinearLayout ll_main_fragment, hashtags;
	RatingBar rb;
	Button btn_rate, btn_report,  myMark;
	Toolbar mActionBarToolbar;
	int w, h;
	MHelper mh;
	ProgressBar pb;
	/**
	 * Stored session from mSaveData. Null means signed out, and each branch on it either attaches
	 * user.id or user.token or routes to the frag_pos 71 screen.
	 */
	ResAuth user;
	AlertDialog ad, ad1, adShare;
	LinearLayout ll_plashka;
	/**
	 * Filled by get_array_hashtag. A chip's tag is its index into this list.
	 */
	ArrayList<String> list_hashtag = new ArrayList<String>();
	/**
	 * Starts at 1 so the first pass of get_array_hashtag splits ss. After that pass it stays above
	 * 1 for this instance.
	 */
	int y = 1;
	/**
	 * Static, so a value stored here survives across instances and is written onto myMark on every
	 * resume.
	 */
	public static Float myRateMark = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entity_place_video);
		TRSinglton ms = TRSinglton.getInstance();
		// The opener must put the video in the singleton, because onCreate reads it from nowhere
		// else.
		place = ms.user_video;
		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(mActionBarToolbar);
		msd = new mSaveData(getApplicationContext());
		user = msd.load_USER_INFO();
		mh = new MHelper(this);
		// init must run before the views below are used and before web_settings, which sets a
		// listener on ll_plashka that init finds.
		init();
		w = mh.DisplaySize();
		h = mh.findHeight(w);
		img_main.setVisibility(View.GONE);
		if (place.rating_avg != null) {
			// rating_avg arrives as a string. For example, "3.5" becomes three and a half stars.
			rb.setRating(Float.valueOf(place.rating_avg));
		}
		String f_url_logo = url + place.user_image;
		img_user.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Signed in: copies the uploader's names, image and id into a new EUser on the
				// singleton, which the profile screen reads. Signed out: opens TmpFragment with
				// frag_pos 71 instead.
				if (user != null) {
					TRSinglton ms = TRSinglton.getInstance();
					EUser us = new EUser();
					us.f_name = place.user_f_name;
					us.l_name = place.user_l_name;
					us.image = place.user_image;
					us.id = place.user_id;
					ms.user = us;
					Intent it = new Intent(getApplicationContext(),
							OtherProfileNew.class);
					startActivity(it);
				} else {
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("frag_pos", 71);
					startActivity(it);
				}
			}
		});
		imageLoader.displayImage(f_url_logo, img_user,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// The progress bar is visible only while the avatar loads. It is hidden
						// again on both failure and completion.
						pb.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						pb.setVisibility(View.GONE);
						img_user.setVisibility(View.VISIBLE);

					}
				});
		fm = (FrameLayout) findViewById(R.id.fm1);
		mh.msetSize(fm, w, h);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mWebView = (WebView) findViewById(R.id.webView1);
		ll_main_fragment = (LinearLayout) findViewById(R.id.ll_main_fragment);
		name.setText(place.user_f_name + "\n" + place.user_l_name);
		// Example: "#a, #b" becomes "#a#b" and parses to ["#", "#a", "#b"]. The first entry is "#"
		// plus whatever came before the first '#'.
		get_array_hashtag();
		if (list_hashtag != null && list_hashtag.size() != 0) {
			// Removing index 0 drops that leading entry, so the example leaves two chips. A string
			// with no '#' yields a single entry, which is removed here, so no chips appear.
			list_hashtag.remove(0);
		}
		for (int i = 0; i < list_hashtag.size(); i++) {
			// Index i becomes the chip's tag and matches its position in list_hashtag after the
			// removal.
			create_ht(list_hashtag.get(i), i);
		}
		title.setText(place.title);
		getSupportActionBar().setTitle(place.title);
		description.setText(place.description);
		FrameLayout layout = (FrameLayout) findViewById(R.id.cc);
		// Settings are applied before loadUrl so JavaScript and DOM storage are already on when
		// the video page loads.
		web_settings(mWebView, 0);
		mWebView.loadUrl(place.url);
		mWebView.setVisibility(View.VISIBLE);

		((LinearLayout) findViewById(R.id.top_ll))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the header hides the fragment container, if present, and reveals
						// the description.
						if (ll_main_fragment != null) {
							ll_main_fragment.setVisibility(View.GONE);
						}
						description.setVisibility(View.VISIBLE);
					}
				});
		if (user != null) {
			// The personal rating URL needs user.token, so it is requested only when signed in.
			mReqMyRate();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the stars reflect a rating just set on the rating screen.
		MReqRatingPlace();
		user = msd.load_USER_INFO();
		if (myRateMark != null) {
			// Only the first character is kept. For example, 4.0f gives "4.0" and then "4".
			myMark.setText(String.valueOf(myRateMark).substring(0, 1));
		}
		super.onResume();
	}

	/**
	 * Enables JavaScript, file access, app cache and DOM storage, turns plugins off, sets a fixed
	 * background colour and stores tag on the view. It also makes the ll_plashka overlay open
	 * FullScreen.
	 */
	public void web_settings(WebView web, int tag) {
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.OFF);
		web.getSettings().setAllowFileAccess(true);
		web.setBackgroundColor(0xff005054);
		web.setTag(tag);
		ll_plashka.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(),
						FullScreen.class);

				// The FullScreen intent carries the video URL and id plus the user id, and uses
				// CLEAR_TOP.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("url", place.url);
				in.putExtra("video_id", place.id);
				if (user != null) {
					in.putExtra("user_id", user.id);
				} else {
					// A signed-out viewer sends 0 as user_id.
					in.putExtra("user_id", 0);
				}
				startActivity(in);
			}
		});
	}

	public void init() {
		ll_plashka = (LinearLayout) findViewById(R.id.ll_plashka);
		myMark = (Button) findViewById(R.id.txt_my_mark);
		img_main = (ImageView) findViewById(R.id.imageView1);
		title = (TextView) findViewById(R.id.txt_name_place);
		hashtags = (LinearLayout) findViewById(R.id.hashtag);
		name = (TextView) findViewById(R.id.txt_name);
		description = (TextView) findViewById(R.id.txt_descr_place);
		img_user = (ImageView) findViewById(R.id.img_user);
		rb = (RatingBar) findViewById(R.id.ratingBar1);
		findViewById(R.id.btn_share).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						messageDialogShare();
					}
				});
		// Reuses MainActivity's static loader, which must already be set when displayImage runs in
		// onCreate.
		imageLoader = MainActivity.mainImageLoader;
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		LinearLayout ll_go_rate = (LinearLayout) findViewById(R.id.ll_go_rate);
		ll_go_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Signed out: same frag_pos 71 route as the avatar tap.
				if (user == null) {
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("frag_pos", 71);
					startActivity(it);
				} else {
					TRSinglton ms = TRSinglton.getInstance();
					// Clears ms.place and sets user_video so the frag_pos 100 screen works on this
					// video and not on a place.
					ms.place = null;
					ms.user_video = place;
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("frag_pos", 100);
					startActivity(it);
				}
			}
		});
	}

	public void messageDialogg(String title, String message, int flag) {
		View v = getLayoutInflater().inflate(R.layout.custom_dialog, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(
				this);
		myDialog.setView(v);
		// Stored in ad so the OK text's listener can cancel this dialog.
		ad = myDialog.create();
		TextView title_t = (TextView) v.findViewById(R.id.textView1);
		TextView message_t = (TextView) v.findViewById(R.id.textView2);
		TextView ok_t = (TextView) v.findViewById(R.id.textView3);
		title_t.setText(title);
		message_t.setText(message);
		ad.show();
		ok_t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.cancel();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Adds the WebView's back/forward state to the saved bundle.
		mWebView.saveState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.meny_report, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// The toolbar's up arrow behaves like the back button.
			onBackPressed();
			break;
		case R.id.action_report:
			// The report menu item sends the report request.
			MReqReport();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reports the video with a POST. Signed-in users send their token over https; guests post
	 * without one. Success shows a thank-you dialog, and failures are only logged.
	 */
	public void MReqReport() {
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				Log.e("succes", "SetRaiting");
				messageDialogg("Success", "Thank you for reporting", 0);
			}

			@Override
			public void fail(String error) {

			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetCategory");
				error.intValue();
			}

		});

		String pl_id = String.valueOf(place.id);
		String url;
		if (user != null) {
			url = "https://admin.videoapp.example/api/report-video/video_id/" + pl_id+"?token="+user.token;
		} else {
			url = "http://admin.videoapp.example/api/report-video/video_id/" + pl_id;
		}
		api.makePostRequest4(url, null);
	}

	/**
	 * Two-item chooser. Position 0 follows the same sign-in rule as ll_go_rate. Position 1 opens
	 * frag_pos 110 for this video without requiring sign-in. Either pick cancels ad1.
	 */
	public void messageDialogChoseRate() {
		String[] names = { "Set Rating", "Users set rating" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(R.layout.lv, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
		myDialog.setView(v);
		ad1 = myDialog.create();
		ListView lvMain = (ListView) v.findViewById(R.id.listView1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names);
		lvMain.setAdapter(adapter);

		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TRSinglton ms = TRSinglton.getInstance();
				if (position == 0) {
					if (user == null) {
						Intent it = new Intent(getApplicationContext(),
								TmpFragment.class);
						it.putExtra("frag_pos", 71);
						startActivity(it);
					} else {
						ms.place = null;
						ms.user_video = place;
						Intent it = new Intent(getApplicationContext(),
								TmpFragment.class);
						it.putExtra("frag_pos", 100);
						startActivity(it);
					}
				} else {
					ms.place = null;
					ms.user_video = place;
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("frag_pos", 110);
					startActivity(it);
				}
				ad1.cancel();
			}
		});
		ad1.show();
	}

	/**
	 * Posts ReqGetRatingVideo with the video id and parses res.rating as a float into the stars,
	 * for example "4.2".
	 */
	public void MReqRatingPlace() {
		API api = new API(getApplicationContext(), new ICallback() {
			@Override
			public void success(Object response) {
				Log.e("succes", "ResGetRatingPlace");
				ResGetRatingVideo res = (ResGetRatingVideo) response;
				rb.setRating(Float.parseFloat(res.rating));
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResGetRatingPlace");
				error.intValue();
			}

			@Override
			public void fail(String error) {
				Log.e("fail", "ResGetRatingPlace");
			}

		});
		ReqGetRatingVideo req = new ReqGetRatingVideo();
		req.videoId = place.id;
		api.makePostRequest(req, new ResGetRatingVideo());
	}

	/**
	 * Requires user to be non-null because the URL reads user.token. onCreate calls it only in
	 * that case.
	 */
	public void mReqMyRate() {
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				String rString = response.toString();
				// "0" is kept when the body is not JSON or lacks "rating", so the button then
				// shows 0.
				String rat = "0";
				try {
					JSONObject json = new JSONObject(rString);
					rat = json.getString("rating");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Parsing to Integer and back normalises the text; for example, "04" is shown as
				// "4".
				Integer sr = Integer.parseInt(rat);
				rat = String.valueOf(sr);
				myMark.setText(rat);
			}

			@Override
			public void fail(String error) {
				Log.e("fail", "ReqGetCategory");
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetCategory");
				error.intValue();
			}

		});
		api.makeGetRequest4(
				"https://admin.videoapp.example/api/get-my-video-rating/video_id/"
						+ place.id.toString() + "?token=" + user.token, null);
	}

	/**
	 * Removes quotes, parentheses, newlines and all spaces (commas become spaces first), then
	 * splits on '#'. Each piece is added with a leading '#'.
	 */
	public void get_array_hashtag() {
		String ss = place.hashtags.replace("\"", "");
		if (ss.contains("(")) {
			ss = ss.replace("(", "");
		}
		if (ss.contains(")")) {
			ss = ss.replace(")", "");
		}
		if (ss.contains(",")) {
			ss = ss.replace(",", " ");
		}
		if (ss.contains("\n")) {
			ss = ss.replace("\n", " ");
		}
		ss = ss.replace(" ", "");
		String sg = "";
		while (ss.length() > 0) {
			// First pass only: takes the text before the first '#' and keeps the rest in sg. If
			// there is no '#', the whole string becomes the only entry.
			if (y == 1) {
				y++;
				if (ss.indexOf("#") != -1) {
					String str = ss.substring(0, ss.indexOf("#"));
					sg = ss.substring(ss.indexOf("#") + 1);
					list_hashtag.add("#" + str);
					continue;
				} else {
					String str = ss.substring(0);
					list_hashtag.add("#" + str);
					break;
				}
			}
			// Later passes cut sg at its next '#'. The last piece ends the loop, and two adjacent
			// '#' produce a bare "#" entry.
			if (sg.indexOf("#") != -1) {
				String str = sg.substring(0, sg.indexOf("#"));
				sg = sg.substring(sg.indexOf("#") + 1);
				list_hashtag.add("#" + str);
			} else {
				String str = sg.substring(0);
				list_hashtag.add("#" + str);
				break;
			}
		}
	}

	/**
	 * Builds one bold, 15sp chip with a 2px top and bottom margin and adds it to the hashtags row.
	 */
	public void create_ht(String h_t, int pos) {
		TextView txt_ht = new TextView(this);
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpView.setMargins(0, 2, 0, 2);
		txt_ht.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag pos finds the hashtag, which is sent as "ht" to SearchByHashtag.
				Integer pos = (Integer) v.getTag();
				Log.e("tag", list_hashtag.get(pos));
				Intent it = new Intent(getApplicationContext(),
						SearchByHashtag.class);
				it.putExtra("ht", list_hashtag.get(pos));
				startActivity(it);
			}
		});
		txt_ht.setTag(pos);
		txt_ht.setText(h_t);
		txt_ht.setTextSize(15);
		txt_ht.setTextColor(getResources().getColor(R.color.color_ht));
		txt_ht.setTypeface(Typeface.DEFAULT_BOLD);
		txt_ht.setLayoutParams(lpView);
		hashtags.addView(txt_ht);
	}

	@Override
	public void onStart() {
		// Sends a screen view named "Video Entity" on each start, using the tracker for the
		// analytics id resource.
		Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(
				getString(R.string.analityc_id));
		t1.set("&cd", "Video Entity");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
		// Stops any page still loading in the WebView once the activity is stopped.
		mWebView.stopLoading();
	}

	public void messageDialogShare() {
		String s_sh;
		// Falls back to the video's own id when place_id is missing, so the link below is built
		// from two ids.
		if (place.place_id == null) {
			place.place_id = place.id;
		}
		View v = getLayoutInflater().inflate(R.layout.dialog_share, null);

		AlertDialog.Builder myDialog = new AlertDialog.Builder(
				this);
		myDialog.setView(v);
		adShare = myDialog.create();
		adShare.show();
		if (user != null) {
			// Share text is two string resources, the title and a third resource. The link is
			// appended below.
			ss_share = getString(R.string.share_video_1) + " "
					+ getString(R.string.share_video_user_2) + " "
					+ place.title + ". " + getString(R.string.share_video_user_1_3);
		} else {
			ss_share = getString(R.string.share_video_1) + " "
					+ getString(R.string.share_video_user_2) + " "
					+ place.title + ". " + getString(R.string.share_video_user_1_3);
		}

		// Example: place_id 12 and id 34 give "12-34". Its UTF-8 bytes are Base64-encoded without
		// line breaks and appended to the video link.
		String link_ids = place.place_id.toString() + "-" + place.id.toString();
		byte[] data = null;
		try {
			data = link_ids.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
		s_sh = "http://videoapp.example/video/" + base64;
		ss_share += s_sh;
		// Passes the title, share text, link, thumbnail and ids to ShareAPI with flag 102, then
		// closes the dialog.
		v.findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), ShareAPI.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("flag", 102);
				it.putExtra("title", place.title);
				it.putExtra("desc", ss_share);
				it.putExtra("place_id", place.id);
				if (user != null && user.id != null) {
					it.putExtra("user_id", user.id);
				} else {
					it.putExtra("user_id", 0);
				}
				it.putExtra("link", s_sh);
				it.putExtra("img", place.thumb);
				startActivity(it);
				if (adShare != null) {
					adShare.cancel();
				}
			}
		});
		v.findViewById(R.id.twit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						String name = "com.twitter.android";
						// Shares only when mh.exist_app returns true for the package. Otherwise a
						// toast is shown and the dialog stays open.
						if (mh.exist_app(name, shareIntent)) {
							shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, ss_share);
							shareIntent.setPackage(name);
							startActivity(shareIntent);
							if (adShare != null) {
								adShare.cancel();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Twitter app not installed",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		v.findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent item = new Intent(Intent.ACTION_SEND);
				item.setPackage("com.google.android.gm");
				item.setData(Uri.parse("mailto:"));
				item.setType("text/plain");
				// Returns when mh.gmail_installed is false, leaving the dialog open.
				if (!mh.gmail_installed(item)) return;
				item.putExtra(Intent.EXTRA_TEXT, ss_share);
				startActivity(item);
				if (adShare != null) {
					adShare.cancel();
				}
			}
		});
		v.findViewById(R.id.insta).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						String name = "com.instagram.android";
						// This target needs a local PNG named after the title inside the Travall
						// folder on external storage.
						if (mh.exist_app(name, shareIntent)) {
							File dir = new File(Environment
									.getExternalStorageDirectory().toString()
									+ File.separator
									+ "Travall");
							File image_file = new File(Environment
									.getExternalStorageDirectory().toString()
									+ File.separator
									+ "Travall"
									+ File.separator
									+ place.title + ".png");
							// The file counts only when its canonical path lies inside Travall. A
							// title that resolves elsewhere, for example one containing "../",
							// neither shares nor downloads.
							boolean inFolder = isInsideFolder(dir, image_file);
							if (inFolder && image_file.exists()) {
								shareIntent.putExtra(Intent.EXTRA_STREAM,
										Uri.fromFile(image_file));
								shareIntent.putExtra(Intent.EXTRA_TEXT,
										"#VideoAppWorld");
								shareIntent.setPackage(name);
								startActivity(shareIntent);
								if (adShare != null) {
									adShare.cancel();
								}
							} else if (inFolder) {
								// Image not saved yet: download the thumbnail first
								if (user != null) {
									// DownloadFileAsync gets the thumbnail URL and the title, plus
									// user.id when signed in. This tap does not share.
									new DownloadFileAsync(null,
											VideoFromUserEntityActivity.this,
											0, null, user.id, "#VideoAppWorld").execute(place.thumb,
											place.title, "");
								} else {
									new DownloadFileAsync(null,
											VideoFromUserEntityActivity.this,
											0, null, null, "#VideoAppWorld")
											.execute(place.thumb, place.title,
													"");
								}
							}
							// The dialog closes whenever the app is present, whether it shared,
							// downloaded or did neither.
							if (adShare != null) {
								adShare.cancel();
							}
						} else {
							Toast.makeText(
									VideoFromUserEntityActivity.this,
									"Instagram app not installed",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		v.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						adShare.cancel();
					}
				});
	}

	/**
	 * Appends a separator to the folder's canonical path so a sibling such as "Travall2" does not
	 * match. Any IOException counts as outside.
	 */
	private boolean isInsideFolder(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
