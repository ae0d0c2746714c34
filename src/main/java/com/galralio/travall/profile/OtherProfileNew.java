/*
 * Shows another user's profile. onCreate takes the viewed user from the TRSinglton instance and
 * the signed-in user from mSaveData, binds the views in init, then sends six requests (user info,
 * favourite places, videos, followers, followees, follow status) and a points request. Each of
 * those six success callbacks increments flag_success, and the one that brings it to 6 calls
 * last_action, which hides the main layout, shows content and fills the header. Tapping a counter
 * requests that list again with flag 1 and opens TmpFragment with it through TRSinglton. The
 * follow button calls follow or unfollow depending on flag_follow.
 */
package com.galralio.travall.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EUser;
import com.galralio.travall.data.Evideo;
import com.galralio.travall.request.ReqCheckFolMe;
import com.galralio.travall.request.ReqFollow;
import com.galralio.travall.request.ReqGetUserPoints;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetUserPoints;
import com.galralio.travall.tab.entity.FullScreen;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class OtherProfileNew extends ActionBarActivity {
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 2;
	/**
	 * These three lists are static, so they are shared by every instance of this activity and keep
	 * their contents after it finishes. Each one is replaced by the response of its request rather
	 * than added to.
	 */
	public static ArrayList<Evideo> my_videos = new ArrayList<Evideo>();
	public static ArrayList<EUser> me_follow = new ArrayList<EUser>();
	public static ArrayList<EUser> i_follow = new ArrayList<EUser>();
	ImageView myImg;
	Button btn_follow, btn_points;
	String url_logo = "http://media-host.example/api/update-user-image?token=";
	/**
	 * Prefix for the profile image: last_action joins it directly with other_user.image, so the
	 * stored image value is expected to start with a path.
	 */
	String url_logo2 = "http://media-host.example";

	LayoutInflater lInflater;
	LinearLayout content;
	TextView name, txt_bio, txt_site;
	TextView txt_following, txt_followers, txt_favorites;
	/**
	 * Counts successful startup requests. last_action runs only when it reaches exactly 6, and the
	 * retry buttons reset it to 0 before sending the requests again.
	 */
	int flag_success;
	ResAuth user;
	/**
	 * 0 means the signed-in user does not follow this profile and 1 means they do. It is set by
	 * mReqCheck, mReqFollow and mReqUnfollow and decides which request the follow button sends.
	 */
	int flag_follow = 0;
	/**
	 * Follower count shown after follow and unfollow. It is seeded from me_follow.size() in
	 * mReqMefolow and then moved by one per successful follow or unfollow.
	 */
	Integer followers = 0;
	ArrayList<EUser> my_list_users = new ArrayList<EUser>();
	ArrayList<EPlace> fav_place = new ArrayList<EPlace>();
	RelativeLayout main, ll_no_internet;
	mSaveData msd;
	ImageLoader imageLoader;
	/**
	 * Starts as the user placed in TRSinglton by the caller and is replaced by the full object
	 * returned from mReqUserInfo.
	 */
	EUser other_user;
	MHelper mh;
	String title = "test";
	protected void onResume() {
		// Reloads the signed-in user each time the activity comes back, so a changed id or token
		// is used by later follow requests.
		user = msd.load_USER_INFO();
		super.onResume();
	}

	Toolbar mActionBarToolbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_profile_new);
		TRSinglton ms = TRSinglton.getInstance();
		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(mActionBarToolbar);
		mh = new MHelper(this);
		msd = new mSaveData(this);
		imageLoader = MainActivity.mainImageLoader;
		other_user = ms.user;
		user = msd.load_USER_INFO();
		// Stored only. The video rows declare a local variable with the same name, so this field
		// is not what they display.
		title=getIntent().getStringExtra("title_act");
		init();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(other_user.f_name+" "+other_user.l_name);
		// req
		mReqUserInfo();
		mReqFav(0);
		get_my_points();
		mReqNyVideo();
		mReqMefolow(0);
		mReqIfolow(0);
		mReqCheck();
	}

	/* creation my videos */
	public void create_my_video_list(final ArrayList<Evideo> arr_video) {
		// Appends one inflated row to content per video without clearing content first, so each
		// successful video response adds its rows after any that are already there.
		for (int i = 0; i < arr_video.size(); i++) {
			View view = lInflater.inflate(R.layout.aa_video, content, false);
			final ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView1);
			final TextView author = (TextView) view.findViewById(R.id.textView3);
			final TextView title_desc = (TextView) view.findViewById(R.id.textView2);
			final TextView title = (TextView) view.findViewById(R.id.textView1);
			final View next = view.findViewById(R.id.more);
			next.setVisibility(View.INVISIBLE);
			final LinearLayout ll_bg = (LinearLayout) view
					.findViewById(R.id.tmp_bg);
			Evideo ev = arr_video.get(i);

			title_desc.setText(ev.title);
			title.setVisibility(View.GONE);
			author.setText(other_user.f_name + " " + other_user.l_name);
			ll_bg.setVisibility(View.VISIBLE);
			// The list index is stored as the tag so the click listener can find the video in
			// arr_video. For example, the third row gets tag 2 and opens arr_video.get(2).url.
			view.setTag(i);
			imageLoader.displayImage(ev.thumb, imageView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							ll_bg.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							ll_bg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ll_bg.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.VISIBLE);
						}
					});

			content.addView(view);
			// click on item list
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					String ss = arr_video.get(position).url;
					// The stored video URL is passed through MHelper.parser before FullScreen
					// receives it as the "url" extra.
					String url = mh.parser(ss);
					Intent in = new Intent(getApplicationContext(),
							FullScreen.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("url", url);
					startActivity(in);
				}
			});
		}

	}

	private File mFileTemp;

	public void last_action() {
		main.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		// The server can send the literal text "null", so both a Java null and that string leave
		// the bio and site views unchanged.
		if (other_user.bio != null&&!other_user.bio.equalsIgnoreCase("null")){
			
			txt_bio.setText(other_user.bio);
		}
		if (other_user.link != null&&!other_user.link.equalsIgnoreCase("null"))
			txt_site.setText(other_user.link);

		name.setText(other_user.f_name + " " + other_user.l_name);
		// The points shown come from other_user as it is at this moment. mReqUserInfo may have
		// replaced that object after get_my_points stored the points on the earlier one.
		setPoints(btn_points, other_user.points);
		txt_favorites.setText(String.valueOf(fav_place.size()));
		// The counters are rebuilt from the static lists, which overwrites any text the individual
		// callbacks set earlier.
		txt_followers.setText(String.valueOf(me_follow.size()));
		txt_following.setText(String.valueOf(i_follow.size()));

		// load img
		if (other_user.image != null && other_user.image.length() > 0) {
			String f_url_logo = url_logo2 + other_user.image;
			Log.e("url_logo", f_url_logo);
			imageLoader.displayImage(f_url_logo, myImg,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							myImg.setVisibility(View.VISIBLE);
						}
					});

		}

	}

	// my points
	public void get_my_points() {
		// The points request is outside the counter of six. Its success only updates btn_points,
		// and its failure hides the main layout so the page does not stay blocked.
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				ResGetUserPoints rr = (ResGetUserPoints) response;
				Log.e("success", "ReqGetUserPoints");
				Log.e("points", rr.points.toString());
				other_user.points = rr.points;
				setPoints(btn_points, other_user.points);
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetUserPoints");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqGetUserPoints");
			}
		});
		ReqGetUserPoints req = new ReqGetUserPoints();
		// Profiles from some sources carry only user_id. Every request in this class uses id when
		// it is present and user_id otherwise.
		if (other_user.id != null)
			req.userId = other_user.id;
		else
			req.userId = other_user.user_id;
		api.makePostRequest(req, new ResGetUserPoints());

	}

	/**
	 * Asks the server whether the signed-in user (source) follows this profile (target). The raw
	 * response is compared as text.
	 */
	public void mReqCheck() {
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(this, new ICallback() {

			@Override
			public void success(Object response) {
				flag_success++;
				// Any response other than "0", ignoring case, counts as following, including an
				// unexpected value.
				if (response.toString().equalsIgnoreCase("0")) {
					flag_follow = 0;
					btn_follow
							.setBackgroundResource(R.drawable.follow__btn_normal);
				} else {
					flag_follow = 1;
					btn_follow
							.setBackgroundResource(R.drawable.follow__btn_pressed);
				}
				Log.e("succes", "ReqGetFollowers");
				if (flag_success == 6) {
					last_action();
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetFollowers");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqGetFollowers");
			}
		});
		ReqCheckFolMe req = new ReqCheckFolMe();
		req.source_id = user.id;
		if (other_user.id != null)
			req.target_id = other_user.id;
		else
			req.target_id = other_user.user_id;
		api.makePostRequest4("http://media-host.example/api/is-following", req);

	}

	/**
	 * With flag 0 this is a startup request that fills the favourites counter. With flag 1, set by
	 * tapping the favourites block, it passes the list to TmpFragment through
	 * TRSinglton.arr_place. Unlike the follower requests, it increments flag_success in both
	 * modes.
	 */
	public void mReqFav(final int flag) {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				flag_success++;

				Log.e("succes", "ReqGetVideo");
				// The response replaces fav_place and may be null. last_action then calls size()
				// on it.
				fav_place = (ArrayList<EPlace>) response;
				if (flag == 0) {

					if (fav_place != null) {
						txt_favorites.setText(String.valueOf(fav_place.size()));
					}
					if (flag_success == 6) {
						last_action();
					}
				} else {

					TRSinglton ms = TRSinglton.getInstance();
					ms.arr_place = null;
					ms.arr_place = fav_place;
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("frag_pos", 34);
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					startActivity(it);
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetVideo");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				// An error code of -1 shows the no-connection layout. Any other code or a string
				// error only reveals content.
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									main.setVisibility(View.VISIBLE);
									ll_no_internet.setVisibility(View.GONE);
									content.setVisibility(View.GONE);
									// The retry restarts the counter and reissues all six counted
									// requests. This retry passes its own flag through, so a
									// failed tap-to-open request opens TmpFragment again when the
									// retry succeeds.
									flag_success = 0;
									mReqUserInfo();
									mReqFav(flag);
									mReqNyVideo();
									mReqMefolow(0);
									mReqIfolow(0);
									mReqCheck();
								}
							});
				}

			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqGetVideo");
			}
		});
		if (other_user.id != null)
			api.makeGetRequest2("http://media-host.example/api/list-user-fav-places/id/" + other_user.id.toString(), null,
					new EPlace(), new EPlace());
		else
			api.makeGetRequest2("http://media-host.example/api/list-user-fav-places/id/" + other_user.user_id.toString(), null,
					new EPlace(), new EPlace());

	}

	/**
	 * Fetches the user's videos. Evideo is passed as the element prototype, so the response is a
	 * list of Evideo, and rows are built for it as soon as it arrives, before the other requests
	 * finish.
	 */
	public void mReqNyVideo() {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				flag_success++;
				Log.e("succes", "ReqGetVideo");
				my_videos = (ArrayList<Evideo>) response;

				if (my_videos != null) {
					create_my_video_list(my_videos);
				}

				if (flag_success == 6) {
					last_action();
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetVideo");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									main.setVisibility(View.VISIBLE);
									ll_no_internet.setVisibility(View.GONE);
									content.setVisibility(View.GONE);
									flag_success = 0;
									mReqUserInfo();
									mReqFav(0);
									mReqNyVideo();
									mReqMefolow(0);
									mReqIfolow(0);
									mReqCheck();
								}
							});
				}

			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

				Log.e("fail", "ReqGetVideo");
			}
		});
		if (other_user.id != null)
			api.makeGetRequest2("http://media-host.example/api/get-user-videos/user_id/" + other_user.id.toString(), null,
					new EPlace(), new Evideo());
		else
			api.makeGetRequest2("http://media-host.example/api/get-user-videos/user_id/" + other_user.user_id.toString(), null,
					new EPlace(), new Evideo());

	}

	/**
	 * Fetches the users who follow this profile. Flag 0 counts toward startup and seeds the
	 * followers counter. Flag 1 skips the counter and opens the followers list in TmpFragment
	 * through TRSinglton.arr_user.
	 */
	public void mReqMefolow(final int flag) {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				// The static me_follow is replaced before the flag is checked, so a tap-triggered
				// reload also refreshes the list used later by follow and unfollow.
				me_follow = (ArrayList<EUser>) response;
				if (flag == 0) {
					flag_success++;
					Log.e("succes", "ReqGetVideo");

					if (me_follow != null) {
						txt_followers.setText(String.valueOf(me_follow.size()));
					}
					// Sets the base value that mReqFollow and mReqUnfollow add to or subtract
					// from.
					followers = me_follow.size();
					if (flag_success == 6) {
						last_action();
					}
				} else {
					TRSinglton ms = TRSinglton.getInstance();
					ms.arr_user = me_follow;
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("title_act", getString(R.string.followers));
					it.putExtra("frag_pos", 36);
					it.putExtra("w_profile", 1);
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					startActivity(it);
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetVideo");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									main.setVisibility(View.VISIBLE);
									ll_no_internet.setVisibility(View.GONE);
									content.setVisibility(View.GONE);
									flag_success = 0;
									mReqUserInfo();
									mReqFav(0);
									mReqNyVideo();
									mReqMefolow(flag);
									mReqIfolow(0);
									mReqCheck();
								}
							});
				}

			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

				Log.e("fail", "ReqGetVideo");
			}
		});
		if (other_user.id != null)
			api.makeGetRequest2("http://media-host.example/api/get-followers/user_id/" + other_user.id.toString(), null,
					new EUser(), new EUser());
		else
			api.makeGetRequest2("http://media-host.example/api/get-followers/user_id/" + other_user.user_id.toString(), null,
					new EUser(), new EUser());

	}

	/**
	 * Same pattern as mReqMefolow, but for the users this profile follows. The result goes into
	 * the static i_follow, and flag 1 opens the following list.
	 */
	public void mReqIfolow(final int flag) {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				i_follow = (ArrayList<EUser>) response;
				if (flag == 0) {
					flag_success++;
					Log.e("succes", "ReqGetVideo");

					if (i_follow != null) {
						txt_following
								.setText(String.valueOf(i_follow.size()));

					}
					if (flag_success == 6) {
						last_action();
					}
				} else {
					TRSinglton ms = TRSinglton.getInstance();
					ms.arr_user = i_follow;
					Intent it = new Intent(getApplicationContext(),
							TmpFragment.class);
					it.putExtra("frag_pos", 37);
					it.putExtra("w_profile", 1);
					it.putExtra("title_act", getString(R.string.following));
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					startActivity(it);
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetVideo");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									main.setVisibility(View.VISIBLE);
									ll_no_internet.setVisibility(View.GONE);
									content.setVisibility(View.GONE);
									flag_success = 0;
									mReqUserInfo();
									mReqFav(0);
									mReqNyVideo();
									mReqMefolow(0);
									mReqIfolow(flag);
									mReqCheck();
								}
							});
				}

			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

				Log.e("fail", "ReqGetVideo");
			}
		});
		if (other_user.id != null)
			api.makeGetRequest2("http://media-host.example/api/get-followees/user_id/" + other_user.id.toString(), null,
					new EUser(), new EUser());
		else
			api.makeGetRequest2("http://media-host.example/api/get-followees/user_id/" + other_user.user_id.toString(), null,
					new EUser(), new EUser());

	}

	/**
	 * Fetches the complete user record. It is the only request that replaces other_user, which the
	 * header and the follow requests read afterwards.
	 */
	public void mReqUserInfo() {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(getApplicationContext(), new ICallback() {

			@Override
			public void success(Object response) {
				flag_success++;
				Log.e("succes", "ReqGetVideo");
				// Replacing this object drops any points that get_my_points had stored on the
				// previous one.
				other_user = (EUser) response;

				if (flag_success == 6) {
					last_action();
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetVideo");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat)
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									main.setVisibility(View.VISIBLE);
									ll_no_internet.setVisibility(View.GONE);
									content.setVisibility(View.GONE);
									flag_success = 0;
									mReqUserInfo();
									mReqFav(0);
									mReqNyVideo();
									mReqMefolow(0);
									mReqIfolow(0);
									mReqCheck();
								}
							});
				}

			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

				Log.e("fail", "ReqGetVideo");
			}
		});
		if (other_user.id != null)
			api.makeGetRequest5("http://media-host.example/api/get-user/user_id/" + other_user.id.toString(), null,
					new EUser());
		else
			api.makeGetRequest5("http://media-host.example/api/get-user/user_id/" + other_user.user_id.toString(), null,
					new EUser());

	}

	public void init() {
		flag_success = 0;
		btn_follow = (Button) findViewById(R.id.button_folow);
		// Hides the follow button when the profile belongs to the signed-in user. This compares
		// user.id with other_user.id only, not with user_id.
		if (user.id.equals(other_user.id)) {
			btn_follow.setVisibility(View.GONE);
		} else {
			btn_follow.setVisibility(View.VISIBLE);
			
		}
		btn_follow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag_follow == 0)
					mReqFollow();
				else
					mReqUnfollow();
			}
		});
		txt_bio = (TextView) findViewById(R.id.txt_my_bio);
		btn_points = (Button) findViewById(R.id.button_my_points);
		name = (TextView) findViewById(R.id.txt_my_name);
		txt_site = (TextView) findViewById(R.id.txt_my_site);
		txt_site.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the site only when the link is non-null, not the text "null" and not
				// empty. This is stricter than last_action, which also shows an empty link.
				if (other_user.link != null&&!other_user.link.equalsIgnoreCase("null")&&!other_user.link.isEmpty()) {
					mh.open_site(other_user.link);

				}
			}
		});
		txt_following = (TextView) findViewById(R.id.txt_following);
		txt_followers = (TextView) findViewById(R.id.txt_followers);
		txt_favorites = (TextView) findViewById(R.id.txt_favorites);
		myImg = (ImageView) findViewById(R.id.my_logo);
		lInflater = LayoutInflater.from(getApplicationContext());

		main = (RelativeLayout) findViewById(R.id.main_ll);
		content = (LinearLayout) findViewById(R.id.content_ll);
		ll_no_internet = (RelativeLayout) findViewById(R.id.ll_no_internet);
		// The path is only checked and logged. No code here reads or writes this file.
		mFileTemp = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "travall_logo.png");

		if (mFileTemp.exists()) {
			Log.e("exist", "file");
			Log.e("ff", mFileTemp.getAbsolutePath());
		} else {
			Log.e("fail not exist", "file");
		}
		// listeners
		LinearLayout ll_favorites = (LinearLayout) (findViewById(R.id.ll_favorites));
		ll_favorites.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mReqFav(1);
			}
		});

		LinearLayout ll_followers = (LinearLayout) (findViewById(R.id.ll_followers));
		ll_followers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null guard keeps me_follow usable before the list request replaces it.
				if (me_follow == null) {
					me_follow = new ArrayList<EUser>();
				}
				mReqMefolow(1);
			}
		});
		LinearLayout ll_following = (LinearLayout) (findViewById(R.id.ll_following));
		ll_following.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mReqIfolow(1);
			}
		});

	}

	/**
	 * Sends a follow request for this profile, using the signed-in user's token in the query
	 * string. On success it updates the counter and button, then updates both lists.
	 */
	public void mReqFollow() {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(this, new ICallback() {

			@Override
			public void success(Object response) {
				flag_follow = 1;
				// The counter is adjusted locally rather than fetched again. For example, 41
				// followers becomes 42 after success.
				followers += 1;
				txt_followers.setText(followers.toString());
				Log.e("succes", "ReqFollow");
				btn_follow
						.setBackgroundResource(R.drawable.follow__btn_pressed);
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				int flag_e = 0;
				// Looks for the signed-in user by id so that a repeated follow does not add a
				// duplicate entry.
				for (EUser mu : me_follow) {
					if (user.id.equals(mu.id)) {
						flag_e = 1;
						break;
					}
				}
				EUser us = new EUser();
				us.f_name = user.f_name;
				us.l_name = user.l_name;
				us.id = user.id;
				us.image = user.image;
				if (flag_e == 0)
					me_follow.add(us);
				// MainActivity.i_follow is updated only when the signed-in user was not already in
				// me_follow, so both lists stay in step.
				if (flag_e == 0)
					MainActivity.i_follow.add(other_user);
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqFollow");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqFollow");
			}
		});
		ReqFollow req = new ReqFollow();
		if (other_user.id != null)
			req.user_id = other_user.id;
		else
			req.user_id = other_user.user_id;
		api.makePostRequest4("https://media-host.example/api/follow?token=" + user.token, req);

	}

	/**
	 * Mirror of mReqFollow. On success it decrements the counter, resets the button, and removes
	 * the signed-in user from me_follow.
	 */
	public void mReqUnfollow() {

		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		API api = new API(this, new ICallback() {

			@Override
			public void success(Object response) {
				flag_follow = 0;
				followers -= 1;
				txt_followers.setText(followers.toString());
				btn_follow
						.setBackgroundResource(R.drawable.follow__btn_normal);
				Log.e("succes", "ReqUnFollow");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				int flag_e = 0;
				int index = 0;
				// Finds the first entry for the signed-in user by id. If there is no match,
				// nothing is removed from either list.
				for (int i = 0; i < me_follow.size(); i++) {
					if (user.id.equals(me_follow.get(i).id)) {
						flag_e = 1;
						index = i;
						break;
					}
				}
				if (flag_e == 1) {
					me_follow.remove(index);
					flag_e = 0;
					index = 0;
					for (int i = 0; i < MainActivity.i_follow.size(); i++) {
						// The id of this profile is chosen with the same id-or-user_id fallback
						// used by the requests and compared with the id field of each entry in
						// MainActivity.i_follow.
						if ((other_user.id != null ? other_user.id : other_user.user_id).equals(MainActivity.i_follow.get(i).id)) {
							flag_e = 1;
							index = i;
							break;
						}
					}
					if (flag_e == 1)
						MainActivity.i_follow.remove(index);
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqUnFollow");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

				Log.e("fail", "ReqUnFollow");
			}
		});
		ReqFollow req = new ReqFollow();
		if (other_user.id != null)
			req.user_id = other_user.id;
		else
			req.user_id = other_user.user_id;
		api.makePostRequest4("https://media-host.example/api/unfollow?token=" + user.token, req);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		// The toolbar's up arrow, enabled in onCreate, closes this screen.
		case android.R.id.home:/* back menu */
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public String fmt(double d) {
		// Drops the decimal part only when the value is whole. For example, 20.0 becomes "20",
		// while 12.345 keeps its default double text, "12.345".
		if (d == (long) d)
			return String.format("%d", (long) d);
		else
			return String.format("%s", d);
	}

	// values above 10000 are shown in thousands with one decimal, e.g. "12.3 K"
	public void setPoints(TextView txt, Integer points) {
		// The cut-off is strict, so 10000 itself is shown as "10000". Only larger values are
		// scaled.
		if (points > 10000) {
			
			String ss = fmt(points/1000.0);
			// The text is cut after the first digit past the point, which truncates instead of
			// rounding. For example, 12399 gives 12.399, then "12.3", then "12.3 K". A whole
			// result such as 20000 has no point and shows as "20 K".
			if (ss.contains(".")) {
				ss = ss.substring(0, ss.indexOf(".") + 2);
			}
			
			txt.setText(ss + " K");
		} else {
			txt.setText(points.toString());
		}
	}
	
	
	/* analytics event */
	@Override
	public void onStart() {
		// Sends an app-view hit with the screen name set through the "&cd" parameter, using the
		// tracker id from resources.
		Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(
				getString(R.string.analityc_id));
		t1.set("&cd", "Other Profile");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		// Pairs with EasyTracker's activity tracking. The start hit itself is sent manually in
		// onStart.
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
}
