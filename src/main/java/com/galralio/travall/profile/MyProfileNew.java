/*
 * Shows the signed-in user's profile screen: name, bio, site, points, counts of favourite places,
 * followers and followees, and a list of the user's own videos, with avatar change, video delete
 * and video share. onCreateView calls init to bind views and load the saved user, then fires four
 * list requests and a points request. Each list success bumps flag_success, and the success that
 * brings it to four calls last_action, which swaps the loading panel (main) for the content and
 * shows the avatar. Static lists my_videos, me_follow, place_fav_count and MainActivity.i_follow
 * keep the last results so onResume and the counters can read them. An avatar change runs picker
 * or camera, then crop, then onActivityResult, then post, which uploads on a background thread.
 */
package com.galralio.travall.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EUser;
import com.galralio.travall.data.Evideo;
import com.galralio.travall.request.ReqGetMyVideos;
import com.galralio.travall.request.ReqGetUserPoints;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetUserPoints;
import com.galralio.travall.tab.TabActivity;
import com.galralio.travall.tab.entity.FullScreen;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileNew extends Fragment {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult's switch; the
	 * camera flow uses REQUEST_CODE_PHOTO (5) rather than REQUEST_CODE_TAKE_PICTURE.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Scratch file that a gallery pick is copied into before cropping; init places it at the
	 * external storage root, and startCropImage hands its path to the crop screen.
	 */
	private File mFileTemp;

	final int REQUEST_CODE_PHOTO = 5;
	final int TYPE_PHOTO = 5;

	/**
	 * Saved user loaded from mSaveData; its token and id go into every request URL, so init must
	 * set it before any request method runs.
	 */
	ResAuth user;

	LayoutInflater lInflater;
	TextView txt_site, name, txt_following,txt_followers,txt_bio;
	Button btn_points;
	ImageView myImg;
	mSaveData msd;
	AlertDialog.Builder myDialog;
	MHelper mh;
	AlertDialog ad, ad1, adShare, adSettings;
	/**
	 * Server bases: url_logo gets the token appended for the avatar upload, and url_logo2 plus
	 * pref_logo plus the user id plus ".png" gives the avatar image address read in last_action.
	 */
	String url = "http://admin.videoshare.example/public/images/places/";
	String url_logo = "http://admin.videoshare.example/api/update-user-image?token=";
	String url_logo2 = "http://admin.videoshare.example";
	String pref_logo = "/public/images/upload/";

	/**
	 * main is the loading panel, content the profile body, and ll_no_internet the retry panel;
	 * each request method toggles these three.
	 */
	RelativeLayout main,ll_no_internet;
	LinearLayout content;
	/**
	 * Static, so the lists survive this fragment being recreated; onResume and init read their
	 * sizes, and the "more" button in each video row looks videos up here by position.
	 */
	public static ArrayList<Evideo> my_videos = new ArrayList<Evideo>();
	public static ArrayList<EUser> me_follow = new ArrayList<EUser> ();
	File f_avatar;
	TextView txt_favorites;
	ArrayList<EPlace> fav_place = new ArrayList<EPlace>();
	/**
	 * Favourite-place count kept across fragment instances so onResume can show it before the
	 * favourites request returns.
	 */
	public static Integer place_fav_count = 0;
	ImageLoader imageLoader;

	LinearLayout ll_sc;
	// number of finished initial requests; the content is shown after all four
	int flag_success;
	/**
	 * Holds the upload response body; it keeps "error" until the first successful upload and is
	 * logged as-is on a non-200 reply.
	 */
	String rString = "error";
	ProgressDialog progressDialog1 ;
	String ss_share;
	
	@Override
	public void onResume() {
		
		
		// Counters are refreshed from the static lists on every resume, so returning from the
		// followers, followees or favourites screens shows their current sizes.
		txt_followers.setText(String.valueOf(me_follow.size()));
		txt_following.setText(String.valueOf(MainActivity.i_follow.size()));
		// The user is reloaded because the edit screen opened from the options menu may have saved
		// new name, bio or link values.
		user = msd.load_USER_INFO();
		name.setText(user.f_name + " " + user.l_name);
		txt_favorites.setText(place_fav_count.toString());
		
		// The stored bio can be the literal text "null", so that text is treated the same as a
		// missing value and the field is blanked.
		if (user.bio != null && !user.bio.equalsIgnoreCase("null")){
			txt_bio.setText(user.bio);
			txt_bio.setVisibility(View.VISIBLE);
		}else{
			txt_bio.setText("");
		}
		
		if (user.link != null && !user.link.equalsIgnoreCase("null")){
			txt_site.setText(user.link);
			txt_site.setVisibility(View.VISIBLE);
		}else{
			txt_site.setText("");
		}
		
		
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view, then init must run before the requests below because they read user,
		// main and content, which init assigns.
		View v = inflater.inflate(R.layout.myprofile_new, container, false);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.title_section2));
		setHasOptionsMenu(true);
		ll_sc = (LinearLayout)v.findViewById(R.id.ll_sc);
		mh = new MHelper(getActivity());
		imageLoader = MainActivity.mainImageLoader;
		init(v);
		// Flag 0 on each list request means "update the counter"; only these four increment
		// flag_success toward the total of four, while get_my_points does not count.
		mReqFav(0);
		get_my_points();
		mReqNyVideo();
		mReqMefolow(0);
		mReqIfolow(0);
		
		
		
		// The root view takes focus so its key listener receives the back key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back replaces this fragment with TabActivity inside R.id.container instead of
				// leaving the activity; other keys fall through by returning false.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Fragment fragment = new TabActivity();
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					fragmentManager
							.beginTransaction()
							.replace(R.id.container, fragment).commit();
					return true;
				}
				return false;
			}
		});
		
		return v;
	}
	
	/**
	 * Rebuilds the video rows from scratch; returns at once if the fragment is detached, since
	 * inflating and startActivity would need the activity.
	 */
	public void create_my_video_list(final ArrayList<Evideo> arr_video){
		if (!isAdded())
			return;
		// Old rows are removed first so a rebuild after a delete does not duplicate entries.
		ll_sc.removeAllViews();
		View view;
		for (int i=0; i<arr_video.size(); i++){
			 view = lInflater.inflate(R.layout.aa_video, ll_sc, false);
				
				final ImageView imageView = (ImageView)view.findViewById(R.id.imageView1);
				final TextView author = (TextView)view.findViewById(R.id.textView3);
				final TextView title_desc = (TextView)view.findViewById(R.id.textView2);
				TextView title = (TextView)view.findViewById(R.id.textView1);
				final LinearLayout ll_bg = (LinearLayout)view.findViewById(R.id.tmp_bg);
				
				Evideo ev = arr_video.get(i);
				
				title_desc.setText(ev.title);
				title.setVisibility(View.GONE);
				author.setText("Me");
				ll_bg.setVisibility(View.VISIBLE);
				
				// The row's position is stored as its tag so the shared click listeners can find
				// the video without capturing the loop index.
				view.setTag(i);
				
				ImageView img_more = (ImageView)view.findViewById(R.id.more);
				img_more.setTag(i);
				img_more.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Integer pos = (Integer) v.getTag();
						// The "more" button resolves the position against the static my_videos,
						// which mReqDeleteVide passes back in when it rebuilds, so positions match
						// the rows shown.
						messageSettingsVideo(my_videos.get(pos));
					}
				});
				
				// The thumbnail stays invisible while loading, and the background layout remains
				// visible in every state, so a failed load leaves the placeholder showing.
				imageLoader.displayImage(ev.thumb, imageView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						ll_bg.setVisibility (View.VISIBLE);   
						imageView.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						ll_bg.setVisibility (View.VISIBLE);  
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						ll_bg.setVisibility (View.VISIBLE); 
						imageView.setVisibility(View.VISIBLE);
					}
				});
				
				ll_sc.addView(view);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Row clicks open the full-screen player with the video's url, which
						// change_vimeo_url has already rewritten.
						int position = (Integer) v.getTag();
						
						MHelper mh = new MHelper(getActivity());
						String ss = arr_video.get(position).url;
						
						Intent in = new Intent (getActivity(), FullScreen.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.putExtra("url", ss );
						startActivity(in);						
					}
				});
			}
	}
	
	/**
	 * Runs once all four list requests have succeeded: hides the loading panel, shows the content
	 * and fills the avatar.
	 */
	public void last_action(){
		main.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		
		f_avatar = new File(Environment.getExternalStorageDirectory().toString()
				+ File.separator + "Travall" + File.separator
				+ "foto_profile.png");
		// A local avatar file takes priority and is decoded down toward 200 px; the server image
		// is loaded only when no local file exists and user.image is non-empty.
		if (f_avatar.exists()) {
			String path = f_avatar.getAbsolutePath();
			Bitmap bitmap = decodeFile(path, 200);
			myImg.setImageBitmap(bitmap);
		} else {
			if (user.image != null && user.image.length() > 0) {
				// The address is built from the user id rather than from user.image, matching the
				// path that post sets after a successful upload.
				final String f_url_logo = url_logo2 + pref_logo + user.id + ".png";
				Log.e("url_logo", f_url_logo);
				imageLoader.displayImage(f_url_logo,
						myImg, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								myImg.setVisibility(View.VISIBLE);
							}
						});

			}
		}
	}
	
	/**
	 * Loads the favourite places. With flag 0 it updates the favourites counter and counts toward
	 * flag_success; any other flag hands the list to TRSinglton and opens TmpFragment with
	 * frag_pos 34.
	 */
	public void mReqFav(final int flag){
		// The loading panel is shown and content hidden until a callback switches them back.
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		 API api = new API(getActivity(), new ICallback() {
				
				@Override
				public void success(Object response) {
					flag_success ++;
					Log.e("succes", "ReqGetVideo");
					// The response is cast to a place list; a null result leaves the counter and
					// place_fav_count unchanged.
					fav_place = (ArrayList<EPlace>) response;
					if (flag == 0){
						if (fav_place != null){
							txt_favorites.setText(String.valueOf(fav_place.size()));
							place_fav_count = fav_place.size();	
						}
						
						
						if (flag_success == 4)
							last_action();
					}else{
						TRSinglton ms = TRSinglton.getInstance();
						ms.arr_place = null;
						ms.arr_place = fav_place;
						Intent it = new Intent (getActivity(), TmpFragment.class);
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
					// Error -1 shows the no-internet panel; its retry button re-issues all four
					// list requests, passing this call's flag back into mReqFav so a tap-initiated
					// open still opens its screen.
					if (error == -1){
						content.setVisibility(View.GONE);
						ll_no_internet.setVisibility(View.VISIBLE);
						ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								main.setVisibility(View.VISIBLE);
								ll_no_internet.setVisibility(View.GONE);
								content.setVisibility(View.GONE);
								
								mReqFav(flag);
								mReqNyVideo();
								mReqMefolow(0);
								mReqIfolow(0);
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
			api.makeGetRequest2("http://admin.videoshare.example/api/list-fav-places?token="+user.token, null, new EPlace(), new EPlace());
	}
	
	/**
	 * Loads the user's own videos, rewrites their playback URLs and builds the row list; its
	 * success always checks the flag_success total because it has no flag variant.
	 */
	public void mReqNyVideo(){
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		 API api = new API(getActivity(), new ICallback() {
				
				@Override
				public void success(Object response) {
					flag_success ++;
					Log.e("succes", "ReqGetVideo");
					my_videos = (ArrayList<Evideo>) response;
					// URLs are rewritten before the rows are built because the row click reads url
					// directly from each Evideo.
					change_vimeo_url(my_videos);
					if (my_videos != null)
						create_my_video_list(my_videos);
					if (flag_success == 4)
						last_action();
				}
				
				@Override
				public void fail(Integer error) {
					Log.e("fail", "ReqGetVideo");
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					if (error == -1){	
						content.setVisibility(View.GONE);
						ll_no_internet.setVisibility(View.VISIBLE);
						ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								main.setVisibility(View.VISIBLE);
								ll_no_internet.setVisibility(View.GONE);
								content.setVisibility(View.GONE);
								
								mReqFav(0);
								mReqNyVideo();
								mReqMefolow(0);
								mReqIfolow(0);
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
			ReqGetMyVideos req = new ReqGetMyVideos();
			req.token = user.token;
			api.makeGetRequest2("http://admin.videoshare.example/api/get-my-videos-android", req, new EPlace(), new Evideo());
	}
	
	/**
	 * Loads users who follow this user by user id. Flag 0 updates the followers counter; any other
	 * flag stores the list in TRSinglton.arr_user and opens TmpFragment at frag_pos 39 titled
	 * "followers".
	 */
	public void mReqMefolow(final int flag){
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		 API api = new API(getActivity(), new ICallback() {
				
				@Override
				public void success(Object response) {
					flag_success ++;
					Log.e("succes", "ReqGetVideo");
					me_follow = (ArrayList<EUser>) response;
					if (flag == 0){
						if (me_follow != null)
							txt_followers.setText(String.valueOf(me_follow.size()));
						if (flag_success == 4)
							last_action();
					}else{
						TRSinglton ms = TRSinglton.getInstance();
						ms.arr_user = me_follow;
						Intent it = new Intent (getActivity(), TmpFragment.class);
						it.putExtra("title_act", getString(R.string.followers));
						it.putExtra("frag_pos", 39);			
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
					if (error == -1){	
						content.setVisibility(View.GONE);
						ll_no_internet.setVisibility(View.VISIBLE);
						ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								main.setVisibility(View.VISIBLE);
								ll_no_internet.setVisibility(View.GONE);
								content.setVisibility(View.GONE);
								
								mReqFav(0);
								mReqNyVideo();
								// Retry passes this call's flag on so a tap on the followers block
								// still opens the list after reconnecting.
								mReqMefolow(flag);
								mReqIfolow(0);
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
			api.makeGetRequest2("http://admin.videoshare.example/api/get-followers/user_id/"+user.id.toString(), null, new EUser(), new EUser());
	}
	
	/**
	 * Loads the users this user follows into the shared MainActivity.i_follow. It uses the same
	 * frag_pos 39 screen as followers, told apart only by the title_act extra.
	 */
	public void mReqIfolow(final int flag){
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		 API api = new API(getActivity(), new ICallback() {
				
				@Override
				public void success(Object response) {
					flag_success ++;
					Log.e("succes", "ReqGetVideo");
					MainActivity.i_follow = (ArrayList<EUser>) response;
					if (flag == 0){
						if (MainActivity.i_follow != null)
							txt_following.setText(String.valueOf(MainActivity.i_follow.size()));
						
						if (flag_success == 4)
							last_action();
					}else{
						TRSinglton ms = TRSinglton.getInstance();
						ms.arr_user = MainActivity.i_follow;
						Intent it = new Intent (getActivity(), TmpFragment.class);
						it.putExtra("frag_pos", 39);			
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
					if (error == -1){
						content.setVisibility(View.GONE);
						ll_no_internet.setVisibility(View.VISIBLE);
						ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								main.setVisibility(View.VISIBLE);
								ll_no_internet.setVisibility(View.GONE);
								content.setVisibility(View.GONE);
								
								mReqFav(0);
								mReqNyVideo();
								mReqMefolow(0);
								mReqIfolow(flag);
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
			api.makeGetRequest2("http://admin.videoshare.example/api/get-followees/user_id/"+user.id.toString(), null, new EUser(), new EUser());
	}
 
	/**
	 * Posts a points request for the user id and, on success, shows the result, then writes the
	 * updated user back to storage so the next init shows it at once.
	 */
	public void get_my_points(){
		 API api = new API(getActivity(), new ICallback() {
				
				@Override
				public void success(Object response) {
					// a user who logged out before the points came stays logged out
					if (msd.load_USER_INFO() == null) return;
					ResGetUserPoints rr = (ResGetUserPoints) response;
					Log.e("success", "ReqGetUserPoints");
					Log.e("points", rr.points.toString());
					user.points = rr.points;
					// setPoints abbreviates values above 10000, for example 12345 shown as "12.3
					// K".
					setPoints(btn_points, user.points);
					msd.saveUSER_INFO(user);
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
			req.userId = user.id;
			api.makePostRequest(req, new ResGetUserPoints());
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode,
			final Intent imageReturnedIntent) {
		// Only RESULT_OK results are handled; a cancelled picker, crop or camera leaves the avatar
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:

				try {
					// The picked image is copied into mFileTemp because the crop screen works on a
					// file path, not a content URI.
					InputStream inputStream = getActivity()
							.getContentResolver().openInputStream(
									imageReturnedIntent.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					// Cropping starts only after both streams are closed, so the crop screen reads
					// a complete file; any exception is logged and no crop starts.
					startCropImage();
				} catch (Exception e) {
					Log.e("TAG", "Error while creating temp file", e);
				}

				break;
			case REQUEST_CODE_CROP_IMAGE: {
				// The crop screen returns the cropped file path in "image-path"; a null path means
				// nothing is shown or uploaded.
				String path = imageReturnedIntent.getStringExtra("image-path");
				if (path != null) {
					Bitmap bitmap = decodeFile(path, 200);
					myImg.setImageBitmap(bitmap);
					mh.savebitmap(bitmap);

					// A pair keyed "image" makes post send the value as a file part, so the value
					// must be a readable file path.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("image", path));
					String url_l = url_logo + user.token;
					post(url_l, nameValuePairs);
				}
				break;
			}
			case REQUEST_CODE_PHOTO:

				// The camera result carries a small Bitmap under the "data" extra; a null intent,
				// null extras or a non-Bitmap value skips the update.
				if (imageReturnedIntent == null) {

					Log.d("TAG", "Intent is null");
					break;
				} else {

					Log.d("TAG",
							"Photo uri: " + imageReturnedIntent.getData());
					Bundle bndl = imageReturnedIntent.getExtras();
					if (bndl != null) {

						Object obj = imageReturnedIntent.getExtras().get(
								"data");
						if (obj instanceof Bitmap) {
							Bitmap bitmap = (Bitmap) obj;
							Log.d("TAG", "bitmap " + bitmap.getWidth() + " x "
									+ bitmap.getHeight());

							myImg.setImageBitmap(bitmap);
							// The Travall directory is created before saving so the file path
							// posted below can exist.
							new File(Environment.getExternalStorageDirectory(), "Travall").mkdirs();
							mh.savebitmap(bitmap);

							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
									2);
							nameValuePairs.add(new BasicNameValuePair("image",
									Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator + "foto_profile.png"));
							String url_l = url_logo + user.token;
							post(url_l, nameValuePairs);

						}
					}

				}

				break;
			}
		}
	}

	/**
	 * Opens the crop screen on mFileTemp with scaling on and a 3:3 (square) aspect; its result
	 * arrives as REQUEST_CODE_CROP_IMAGE.
	 */
	public void startCropImage() {

		Intent intent = new Intent(getActivity(), CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Resolves a content URI to a file path by querying the MediaStore DATA column and reading it
	 * from the first row.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri,
				projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; it does not close either stream, so the
	 * caller must close both, as the gallery branch does.
	 */
	public void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Decodes an image file scaled down by a power of two so both sides stay at least
	 * REQUIRED_SIZE; any IOException, including a missing file, returns null.
	 */
	public Bitmap decodeFile(String path, int REQUIRED_SIZE) {

		File f = new File(path);
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// First pass reads only the width and height without allocating pixels.
		o.inJustDecodeBounds = true;

		FileInputStream fis;
		try {
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles the scale while halving again would keep both sides at or above the limit;
			// for 1600x1200 and 200 it goes 1, 2, 4 and stops because 1200/4/2 = 150, giving
			// roughly 400x300.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE
					&& o.outHeight / scale / 2 >= REQUIRED_SIZE)
				scale *= 2;
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A second stream is opened because the first was consumed by the bounds pass.
			FileInputStream fis2 = new FileInputStream(f);
			Bitmap bm = BitmapFactory.decodeStream(fis2, null, o2);
			fis2.close();
			return bm;

		} catch (IOException e) {

		}
		return null;
	}

	/**
	 * Uploads the pairs as a multipart POST on a new thread behind a non-cancelable progress
	 * dialog; the dialog is dismissed on a 200 reply, on any other status and on IOException.
	 */
	public void post(final String url, final List<NameValuePair> nameValuePairs) {
		progressDialog1 = ProgressDialog
				.show(getActivity(), "Please wait",
						"Image is uploading to server", true);
		progressDialog1.setCancelable(false);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				HttpClient httpClient = new DefaultHttpClient();

				HttpContext localContext = new BasicHttpContext();

				HttpPost httpPost = new HttpPost(url);
				try {

					MultipartEntity entity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);

					for (int index = 0; index < nameValuePairs.size(); index++) {
						// The key "image" is matched ignoring case and sent as a file part; every
						// other pair goes as a plain text part.
						if (nameValuePairs.get(index).getName()
								.equalsIgnoreCase("image")) {
							// If the key equals to "image", we use FileBody to
							// transfer the data
							entity.addPart(nameValuePairs.get(index).getName(),
									new FileBody(new File(nameValuePairs.get(
											index).getValue())));
						} else {
							// Normal string data
							entity.addPart(nameValuePairs.get(index).getName(),
									new StringBody(nameValuePairs.get(index)
											.getValue()));
						}
					}

					httpPost.setEntity(entity);

					HttpResponse response = httpClient.execute(httpPost,
							localContext);

					StatusLine statusLine = response.getStatusLine();
					if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						response.getEntity().writeTo(out);
						out.close();
						rString = out.toString();
						Log.e("rString", rString);
						// After a 200 reply the avatar path is set from the user id, and both
						// image caches are cleared so a later displayImage of that address fetches
						// the new picture instead of a cached one.
						user.image = "/public/images/upload/" + user.id.toString() + ".png";
						final String f_url_logo = url_logo2 + user.image;
						imageLoader.clearDiskCache();
						imageLoader.clearMemoryCache();

						if (progressDialog1 != null){
							progressDialog1.dismiss();
						}

					} else {
						Log.e("rString", rString);
						if (progressDialog1 != null){
							progressDialog1.dismiss();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (progressDialog1 != null){
						progressDialog1.dismiss();
					}

				}
			}
		});
		thread.start();
	}


	/**
	 * Binds the views and click handlers, loads the saved user, and resets flag_success to 0 so
	 * the count of four requests starts fresh for this view.
	 */
	public void init(View v) {

		msd = new mSaveData(getActivity());
		user = msd.load_USER_INFO();
		flag_success = 0;
		btn_points = (Button) v.findViewById(R.id.button_my_points);
		// Points are only formatted when present because setPoints unboxes them into a number.
		if (user.points != null) {

			setPoints(btn_points, user.points);

		}
		name = (TextView) v.findViewById(R.id.txt_my_name);
		txt_site = (TextView) v.findViewById(R.id.txt_my_site);
		txt_site.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mh.open_site(user.link);
			}
		});
		txt_bio = (TextView)v.findViewById(R.id.txt_my_bio);
		// Like onResume, the literal text "null" counts as no bio or link.
		if (user.bio != null && !user.bio.equalsIgnoreCase("null"))
			txt_bio.setText(user.bio);
		if (user.link != null && !user.link.equalsIgnoreCase("null"))
			txt_site.setText(user.link);
		txt_following = (TextView) v.findViewById(R.id.txt_following);
		txt_followers = (TextView) v.findViewById(R.id.txt_followers);
		txt_favorites = (TextView) v.findViewById(R.id.txt_favorites);

		myImg = (ImageView) v.findViewById(R.id.my_logo);
		lInflater = LayoutInflater.from(getActivity());

		myImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				messageChoosePhoto();
			}
		});
		
		main = (RelativeLayout)v.findViewById(R.id.main_ll);
		content = (LinearLayout)v.findViewById(R.id.content_ll);
		ll_no_internet = (RelativeLayout)v.findViewById(R.id.ll_no_internet);

		// Scratch file for gallery picks, fixed at the external storage root; its existence is
		// only logged.
		mFileTemp = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "travall_logo.png");
		if (mFileTemp.exists()) {
			Log.e("exist", "file");
			Log.e("ff", mFileTemp.getAbsolutePath());
		} else
			Log.e("fail not exist", "file");
		
		LinearLayout ll_favorites = (LinearLayout)v.findViewById(R.id.ll_favorites);		
		// Counters start from the static results of an earlier visit and are overwritten when the
		// requests return.
		txt_favorites.setText(String.valueOf(fav_place.size()));
		ll_favorites.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flag 1 fetches the list again and then opens its screen instead of updating the
				// counter.
				mReqFav(1);
			}
		});
		
		LinearLayout ll_followers = (LinearLayout)v.findViewById(R.id.ll_followers);
		txt_followers.setText(String.valueOf(me_follow.size()));
		ll_followers.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null list is replaced with an empty one here because onResume and init read
				// its size.
				if (me_follow == null)
					me_follow = new ArrayList<EUser> ();
				mReqMefolow(1);
			}
		});
		
		LinearLayout ll_following = (LinearLayout)v.findViewById(R.id.ll_following);
		txt_following.setText(String.valueOf(MainActivity.i_follow.size()));
		ll_following.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mReqIfolow(1);	
			}
		});
	}

	/**
	 * Shows the photo source dialog: the first option picks an image from the gallery, the second
	 * opens the camera; each closes the dialog before starting the activity.
	 */
	public void messageChoosePhoto() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_photo, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());

		myDialog.setView(v);
		ad = myDialog.create();

		v.findViewById(R.id.textView1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ad != null) {
							ad.cancel();
						}
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						startActivityForResult(intent, REQUEST_CODE_GALLERY);
					}
				});

		v.findViewById(R.id.textView2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ad != null) {
							ad.cancel();
						}
						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						startActivityForResult(intent, REQUEST_CODE_PHOTO);
					}
				});

		if (ad != null) {
			ad.show();
		}
	}
	
	
	/**
	 * Deletes a video on the server by id with the user's token; on a "success" status it removes
	 * the matching entry from my_videos and rebuilds the rows, otherwise it shows the server's
	 * error text.
	 */
	public void mReqDeleteVide(final Integer video_id){
		
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		 API api = new API(getActivity(), new ICallback() {
				
				@Override
				public void success(Object response) {
					Log.e("succes", "ReqGetVideo");
					
					
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					
					
					JSONObject data = null;
					Log.e("succes", "SetRaiting");
					try {
						// The response is parsed as a JSON object; if parsing fails data stays
						// null and no dialog is shown.
						data = new JSONObject(response.toString());
					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					if (data != null) {
						if (data.optString("status").equalsIgnoreCase("success")){
							
							messageDialogg("Success", data.optString("response"), 1);
							Integer pos_del = null;
							// The position is found by comparing video ids with equals, since both
							// are Integer objects.
							for (int i=0; i<my_videos.size(); i++){
								if (video_id.equals(my_videos.get(i).id)){
									pos_del = i;
									break;
								}
							}
							if (pos_del != null)
								my_videos.remove(my_videos.get(pos_del));
							create_my_video_list(my_videos);
						}else{
							messageDialogg("Error", data.optString("error"), 1);
						}
					}
						
					
				}
				
				
				@Override
				public void fail(Integer error) {
					Log.e("fail", "ReqGetVideo");
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
				}

				@Override
				public void fail(String error) {
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					Log.e("fail", "ReqGetVideo");
				}

				

			});
			
			String base_url = "http://admin.videoshare.example/api/delete-video-by-user?token="+user.token.toString()+"&videoId="+video_id.toString();
			api.makeGetRequest4(base_url, null);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.menu_edit, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The edit action opens TmpFragment at frag_pos 33; onResume reloads the user so edits
		// appear on return.
		if (item.getItemId() == R.id.action_edit){
			Intent it = new Intent(getActivity(), TmpFragment.class);
			it.putExtra("frag_pos", 33);
			startActivity(it);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows a one-button message dialog with the given title and text; the OK view cancels it.
	 */
	public void messageDialogg(String title, String message, int flag) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.custom_dialog, null);
		myDialog = new AlertDialog.Builder(getActivity());

		myDialog.setView(v);
		ad1 = myDialog.create();

		TextView title_t = (TextView) v.findViewById(R.id.textView1);
		TextView message_t = (TextView) v.findViewById(R.id.textView2);
		TextView ok_t = (TextView) v.findViewById(R.id.textView3);

		title_t.setText(title);
		message_t.setText(message);
		ad1.show();

		ok_t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ad1.cancel();
			}
		});
	}
	
	/**
	 * Values up to 10000 are shown whole; larger ones are divided by 1000 and cut, not rounded, to
	 * one decimal, so 12399 gives "12.3 K" and 20000 gives "20 K" because fmt drops the ".0".
	 */
	public void setPoints(TextView txt, Integer points) {
		Double del;
		del = Double.valueOf(points);
		if (points > 10000) {
			Double dd = del / 1000;
			String ss = fmt(dd);
			if (ss.contains(".")){
				int pontIndex = ss.indexOf(".");
				// Keeps the digits before the point plus one after it: "12.345" has the point at
				// index 2, so substring(0, 4) is "12.3".
				ss = ss.substring(0, pontIndex+2);
			}
			txt.setText(ss + " K");
		} else {
			txt.setText(points.toString());
		}
	}
	
	public String fmt(double d)
	{
	    // A value equal to its whole-number part is printed without a decimal part, so 20.0
	    // becomes "20"; otherwise the default double text is used.
	    if(d == (long) d)
	        return String.format("%d", (long) d);
	    else
	        return String.format("%s", d);
	}
	
	/**
	 * Reuses the photo dialog layout with its two options relabelled "Delete" and "Share" for the
	 * given video.
	 */
	public void messageSettingsVideo(final Evideo video) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_photo, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
		myDialog.setView(v);
		adSettings = myDialog.create();
		
		TextView txt1 = (TextView)v.findViewById(R.id.textView1);
		txt1.setText("Delete");
		v.findViewById(R.id.textView1).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (adSettings != null) {
							adSettings.cancel();
						}
						// The dialog is cancelled before the delete request so it is gone when the
						// result message appears.
						mReqDeleteVide(video.id);
					}
				});
		TextView txt3 = (TextView)v.findViewById(R.id.textView2);
		txt3.setText("Share");
		
		v.findViewById(R.id.textView2).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						messageDialogShare(video.place_id, video.title, video.description, video.url, video.thumb, video.id);
					}
				});

		if (adSettings != null) {
			adSettings.show();
		}
		
	}

	/**
	 * Builds the share text and a link to the video, then shows a dialog whose buttons hand that
	 * text to the share screen or to an app installed on the device.
	 */
	public void messageDialogShare(final Integer place_id,final String title,final String desc,final String url, final String url_thumb, final Integer video_id) {
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_share, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());

		myDialog.setView(v);
		adShare = myDialog.create();

		adShare.show();
		if (user != null){
			ss_share = getString(R.string.share_video_1) + " " + getString(R.string.share_video_user_2) + " " +title + ". "+ getString(R.string.share_video_user_1_3);
		}else{
			ss_share = getString(R.string.share_video_1) + " " + getString(R.string.share_video_user_2) + " " +title + ". "+ getString(R.string.share_video_user_1_3);
		}
		
		// The link key is "placeId-videoId" Base64-encoded without line breaks; for place 7 and
		// video 42, "7-42" becomes "Ny00Mg==".
		String link_ids = place_id.toString()+"-"+video_id.toString();
		byte[] data = null;
		try {
			data = link_ids.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
		// The link is appended to ss_share, which every share button below reads when tapped.
		final String s_sh = "http://videoshare.example/video/"+base64;
		ss_share +=  s_sh;
		
		v.findViewById(R.id.fb).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Opens the in-app share screen with flag 102, the title, the text, the link and
				// the thumbnail; a user id of 0 is sent when no user or id is known.
				Intent it = new Intent(getActivity(), ShareAPI.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("flag", 102);
				it.putExtra("title", title);
				it.putExtra("desc", ss_share);
				it.putExtra("place_id", place_id);
				if (user!= null && user.id != null)
					it.putExtra("user_id", user.id);
				else 
					it.putExtra("user_id", 0);
				it.putExtra("link", s_sh);
				it.putExtra("img", url_thumb);
				
				startActivity(it);
			}
		});

		v.findViewById(R.id.twit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");

				final String twitt = "com.twitter.android";
				// Sends plain text to the package named in twitt only when the helper finds it
				// installed; otherwise a toast is shown and the dialog stays open.
				if (mh.exist_app(twitt, shareIntent)) {
					
					shareIntent.putExtra(Intent.EXTRA_TEXT, ss_share);
					shareIntent.setPackage(twitt);
					startActivity(shareIntent);
					if (adShare != null)
						adShare.cancel();
				} else {
					Toast.makeText(getActivity(), "Twitter app not installed", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		v.findViewById(R.id.gg).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent item = new Intent(Intent.ACTION_SEND);
				item.setPackage("com.google.android.gm");
				item.setData(Uri.parse("mailto:"));
				item.setType("text/plain");
				// The send intent is locked to one mail package and the click does nothing if the
				// helper reports it missing.
				if (!mh.gmail_installed(item)) return;
				item.putExtra(Intent.EXTRA_TEXT, ss_share);
				startActivity(item);
			}
		});

		v.findViewById(R.id.insta).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/*");

				final String insta = "com.instagram.android";
				// Image sharing needs a local thumbnail file named from the title; if it exists it
				// is sent directly, otherwise DownloadFileAsync fetches url_thumb under that name
				// with the same hashtag.
				if (mh.exist_app(insta, shareIntent)) {

					String fileName = "video_" + fileNameOf(title);
					File image_file = new File(
							Environment.getExternalStorageDirectory()
									.toString() + File.separator + "Travall"
									+ File.separator + fileName + ".png");

					if (image_file.exists()) {
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(image_file));
						shareIntent.putExtra(Intent.EXTRA_TEXT,"#TravallWorld");
						shareIntent.setPackage(insta);
						startActivity(shareIntent);
						if (adShare != null)
							adShare.cancel();
					} else {
						if (user != null)
							new DownloadFileAsync(null, getActivity(), 0, null, user.id, "#TravallWorld").execute(url_thumb,
									fileName, "");
						else
							new DownloadFileAsync(null, getActivity(), 0, null, null, "#TravallWorld").execute(url_thumb,
									fileName, "");
					}

					// The dialog closes in both cases once the app is found, including while a
					// download is still running.
					if (adShare != null)
						adShare.cancel();
				} else {
					Toast.makeText(getActivity(),
							"Instagram app not installed", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		v.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adShare.cancel();
			}
		});
	}
	
	/**
	 * String.valueOf turns a null title into "null", and slashes of either kind become underscores
	 * so the title cannot add directories to the file path: "a/b\c" gives "a_b_c".
	 */
	private static String fileNameOf(String title) {
		return String.valueOf(title).replace('/', '_').replace('\\', '_');
	}

	/**
	 * Rewrites each video's url in place. An entry with user_id 0 whose url lacks the player
	 * prefix loses its first 18 characters and gets the prefix; every other entry goes through
	 * MHelper.parser.
	 */
	public void change_vimeo_url(ArrayList<Evideo> rec_place) {
		String ss;

		for (Evideo pl : rec_place) {
			if (!pl.url.contains("http://player.vimeo.com/video/")
					&& pl.user_id == 0) {
				ss = pl.url;
				pl.url = "http://player.vimeo.com/video/" + ss.substring(18);
			} else {
				MHelper mh;
				mh = new MHelper(getActivity());
				ss = pl.url;
				pl.url = mh.parser(ss);
			}
		}
	}
	
	@Override
	public void onStart() {
		// Sends a screen view to the analytics tracker configured by R.string.analityc_id, with
		// the "&cd" field set to "My Profile" as the screen name.
		Tracker t1 = GoogleAnalytics
		        .getInstance(getActivity())
		        .getTracker(getString(R.string.analityc_id));
		t1.set("&cd", "My Profile");
		t1.send(MapBuilder.createAppView().build()); 
		super.onStart();
	}

	@Override
	public void onStop(){
		// Reports the host activity as stopped to EasyTracker when this fragment stops.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		super.onStop();
	}
	
}
