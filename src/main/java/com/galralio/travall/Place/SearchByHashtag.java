/*
 * Shows hashtag search results in two sections, places and then user videos, each row opening a
 * detail screen when tapped. onCreate takes the "ht" extra as the title, strips '#' from it, puts
 * it in the search box and runs MreqLifeSearch; the keyboard search action and a swipe refresh run
 * that search again. MreqLifeSearch hides the results container behind the progress view, sends
 * the request, and on success replaces dataPlace and dataVideo and rebuilds the container with
 * add_place and then add_video. The counter index sets how many results each request asks for.
 */
package com.galralio.travall.Place;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galralio.travall.Helper.RectImageView;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqSearchByHashTag;
import com.galralio.travall.response.ResSearchByHT;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SearchByHashtag extends ActionBarActivity implements
		SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener {

	Toolbar mActionBarToolbar;
	SwipeRefreshLayout mSwipeRefreshLayout;
	MenuItem searchItem;
	/**
	 * pb is the full-screen progress container and ll is the container that holds every result
	 * row; each search swaps which of the two is visible.
	 */
	LinearLayout pb, ll;
	ImageLoader imageLoader;
	/**
	 * Base prefix that add_place puts in front of each place_image to form the thumbnail address.
	 */
	String url = "http://api.sample-service.example/images/places/";
	/**
	 * Both lists are emptied and refilled on each successful search, and row tags are positions in
	 * them.
	 */
	ArrayList<EPlace> dataPlace = new ArrayList<EPlace>();
	ArrayList<EHomeVideo> dataVideo = new ArrayList<EHomeVideo>();
	EditText edt_srh_ht,btn_srh_ht;
	/**
	 * Request counter: MreqLifeSearch increments it before computing the limit, and only the
	 * keyboard search action resets it.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lv_activity);
		imageLoader = MainActivity.mainImageLoader;
		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		mSwipeRefreshLayout.setEnabled(true);

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		setSupportActionBar(mActionBarToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String str_ht = getIntent().getStringExtra("ht");
		getSupportActionBar().setTitle(str_ht);
		pb = (LinearLayout) findViewById(R.id.progressBar11);
		pb.setVisibility(View.VISIBLE);

		ll = (LinearLayout) findViewById(R.id.ll);
		edt_srh_ht = (EditText) findViewById(R.id.editText1);
		
		
		// The box starts unfocusable so it does not take focus on launch; the touch listener below
		// makes it focusable on first touch.
		edt_srh_ht.setFocusable(false);
		edt_srh_ht.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is passed to the view's own handler first so the tap still places the
                // cursor, then focus is enabled; returning true consumes the event.
                v.onTouchEvent(event);
                edt_srh_ht.setFocusable(true);
                edt_srh_ht.setFocusableInTouchMode(true);
                return true;
            }
        });
		
		edt_srh_ht.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.e("afterTextChanged", s.toString().trim());
				// Blank or whitespace-only text does not show the clear button, and this listener
				// never hides it again.
				if(s.toString().trim().length()!=0){
					findViewById(R.id.button1).setVisibility(View.VISIBLE);
				}
			}
		});
		
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edt_srh_ht.getText().toString().length()>0){
					edt_srh_ht.setText("");
				}
			}
		});
		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		edt_srh_ht.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // Only the search action is handled; any other action returns false so the default
		        // editor behaviour still runs.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	// An empty box sends no request, but the action is still reported as handled.
		        	if(edt_srh_ht.getText().toString().length()>0){
		        		// Resetting the counter makes a new query start again at a limit of 5.
		        		index = 0;
		        		MreqLifeSearch(edt_srh_ht.getText()
								.toString());		        		
		        		imm.hideSoftInputFromWindow(edt_srh_ht.getWindowToken(), 0);

		        	}
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		// Every '#' is removed, so "#beach" becomes "beach"; setting the text then fires
		// afterTextChanged, which shows the clear button.
		str_ht = str_ht.replace("#", "");
		edt_srh_ht.setText(str_ht);
		MreqLifeSearch(str_ht);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		// The toolbar's up arrow behaves like the back key; the event still goes on to the
		// superclass.
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A submitted query is reported as handled without starting a search; searches go through the
	 * editor action listener instead.
	 */
	public boolean onQueryTextSubmit(String s) {

		return true;
	}

	public boolean onQueryTextChange(String newText) {

		return false;
	}

	/**
	 * Both fail callbacks and the success callback show the results container again and re-enable
	 * swiping, which onRefresh turns off.
	 */
	public void MreqLifeSearch(String query) {
		pb.setVisibility(View.VISIBLE);
		ll.setVisibility(View.GONE);
		API api = new API(this, new ICallback() {

			@Override
			public void fail(Integer error) {
				pb.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqGetCategory");
				mSwipeRefreshLayout.setEnabled(true);
				
			}

			@Override
			public void fail(String error) {
				pb.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				Log.e("fail", "ReqGetCategory");
				mSwipeRefreshLayout.setEnabled(true);
			}

			@Override
			public void success(Object response) {
			
				ResSearchByHT res = (ResSearchByHT) response;
				pb.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				mSwipeRefreshLayout.setRefreshing(false);
				// When places is null the old lists and rows are kept, and only the container
				// becomes visible again.
				if (res.places != null) {

					dataPlace.clear();
					dataPlace.addAll(res.places);
					dataVideo.clear();
					dataVideo.addAll(res.video_of_users);
					// Old rows are removed before rebuilding so results do not pile up; places are
					// added first, so they appear above the videos.
					ll.removeAllViews();
					add_place();
					add_video();

				}
				mSwipeRefreshLayout.setEnabled(true);
			}

		});

		ReqSearchByHashTag req = new ReqSearchByHashTag();
		// For example "new york" is sent as "new%20york".
		if(query.contains(" ")){
			Log.e("contain", "containt");
			Log.e("qqq", query);
			// Spaces are encoded before the query goes into the request; objToGetUrl encodes
			// the other characters.
			query = query.replaceAll(" ", "%20");
			Log.e("qqq", query);
		}
		req.q = query;
		LatLng myc = MainActivity.my_coords;
		// Coordinates are set only when a location is known; otherwise lat and lon keep the
		// request's own defaults.
		if (myc != null) {
			req.lat = myc.latitude;
			req.lon = myc.longitude;
		}

		// each request asks for five more results than the previous one
		index = index + 1;
		// Worked example: the first search in onCreate moves index from 0 to 1, giving limit 5;
		// one refresh gives 2 and limit 10; a keyboard search resets it and gives limit 5 again.
		req.limit = index * 5;

		// The ResSearchByHT instance is passed with the request, and the success callback casts
		// its response to that type.
		api.makeGetRequest5(("http://api.sample-service.example/api/search-by-hashtags/"),
				req, new ResSearchByHT());

	}

	public void add_video(){
		
		View input = getLayoutInflater().inflate(R.layout.input_outlets, null);
		TextView txt = (TextView) input.findViewById(R.id.textView1);
		txt.setText(getString(R.string.video));
		// The section header rows carry the tag "sticky" so they can be told apart from result
		// rows, whose tags are integer positions.
		input.setTag("sticky");
		ll.addView(input);	
		
		// With no videos, a message row is added under the header in place of the list.
		if (dataVideo.size() == 0) {
			View input1 = getLayoutInflater().inflate(
					R.layout.input_interest, null);
			input.setTag("sticky");
			TextView txt_v = (TextView) input1
					.findViewById(R.id.txt_interest);
			txt_v.setText(getString(R.string.not_v_place_ht));
			ll.addView(input1);
		}
		int margin = (int) getResources().getDimension(
				R.dimen.myprofile_mar);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < dataVideo
				.size(); i++) {

			View ln = getLayoutInflater().inflate(R.layout.place_input,
					null);
			// The tag is the row's position in dataVideo, and the click listener reads it back.
			// Rows and list are rebuilt together on each success, so the two stay aligned.
			ln.setTag(i);
			RectImageView imageView = (RectImageView) ln
					.findViewById(R.id.imageView1);
			TextView txt1 = (TextView) ln
					.findViewById(R.id.textView1);	
			txt1.setText(dataVideo.get(i).title);
			ProgressBar progressBar = (ProgressBar) ln
					.findViewById(R.id.progressBar1);
			load_img(dataVideo.get(i).thumb, imageView,
					progressBar);

			ln.setLayoutParams(lp);
			ll.addView(ln);
			ln.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					TRSinglton ms = TRSinglton
							.getInstance();			
					// The stored url is rewritten in place. A second tap is harmless because
					// parser's output no longer contains "iframe" and is returned unchanged.
					dataVideo.get(position).url = parser(dataVideo.get(position).url);
					// The chosen video is handed to VideoFromUserEntityActivity through the shared
					// singleton rather than through intent extras.
					ms.user_video = dataVideo.get(position);

					Intent it = new Intent(
							getApplicationContext(),
							VideoFromUserEntityActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Log.e("url_spr", dataVideo.get(position).url);
					startActivity(it);
				
				}
			});
		}
		}

	public void add_place() {

		View input = getLayoutInflater().inflate(R.layout.input_outlets, null);
		input.setTag("sticky");
		TextView txt = (TextView) input.findViewById(R.id.textView1);
		txt.setText(getString(R.string.outlets));
		ll.addView(input);
		// With no places, a message row is added under the header in place of the list.
		if (dataPlace.size() == 0) {
			View input1 = getLayoutInflater().inflate(
					R.layout.input_interest, null);
			input.setTag("sticky");
			TextView txt_v = (TextView) input1
					.findViewById(R.id.txt_interest);
			txt_v.setText(getString(R.string.not_f_place_ht));
			ll.addView(input1);
		}
		int margin = (int) getResources().getDimension(
				R.dimen.myprofile_mar);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < dataPlace.size(); i++) {

			View ln = getLayoutInflater().inflate(R.layout.place_input,
					null);
			
			ln.setTag(i);
			RectImageView imageView = (RectImageView) ln
					.findViewById(R.id.imageView1);
			TextView txt1 = (TextView) ln
					.findViewById(R.id.textView1);
			
			
			
			txt1.setText(dataPlace.get(i).title);
			
			ProgressBar progressBar = (ProgressBar) ln
					.findViewById(R.id.progressBar1);
			load_img(url + dataPlace.get(i).place_image, imageView,
					progressBar);

			ln.setLayoutParams(lp);
			ll.addView(ln);
			ln.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Intent it = new Intent(
							getApplicationContext(),
							PlaceEntityActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					TRSinglton ms = TRSinglton
							.getInstance();
					// The chosen place is handed to PlaceEntityActivity through the shared
					// singleton before the activity starts.
					ms.place = dataPlace.get(position);
					startActivity(it);
				}
			});
		}

	}

	/**
	 * The pb parameter here is the row's own progress bar, not the full-screen field of the same
	 * name. While loading, the image is INVISIBLE so its space stays reserved; on failure only the
	 * spinner is hidden, leaving the image invisible.
	 */
	public void load_img(String img_url, final RectImageView img, final ProgressBar pb) {
		imageLoader.displayImage(img_url, img, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pb.setVisibility(View.VISIBLE);
				img.setVisibility(View.INVISIBLE);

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
				img.setVisibility(View.VISIBLE);
			}
		});
	}

	// pulls the player address out of iframe embed markup
	public String parser(String str) {
		String address = str;
		if (str.contains("iframe")) {
			int start = str.indexOf("src") + 5;
			address = str.substring(start);
			int end = address.indexOf("?type");
			// without the query marker the address ends at the quote that opened it
			if (end < 0)
				end = address.indexOf(str.charAt(start - 1));
			address = address.substring(0, end);
			// The prefix assumes the extracted address starts with "//" and has no scheme.
			address = "http:" + address;

		}
		return address;

	}

	@Override
	public void onRefresh() {
		// The spinner stops at once and swiping is turned off until a search callback turns it on
		// again, so only one refresh runs at a time. The search uses the current box text, and
		// index is not reset, so each refresh asks for five more results.
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setEnabled(false);
		MreqLifeSearch(edt_srh_ht.getText().toString());
	}

}
