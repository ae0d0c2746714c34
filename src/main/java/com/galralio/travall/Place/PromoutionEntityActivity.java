/*
 * Shows one promotion (place name, promotion title, day-by-day hours, description and first image)
 * and then fetches the promoted place by id to show its booking call and email buttons. The
 * promotion and its images are read from the shared TRSinglton fields promo and images. jump()
 * runs first in onCreate: when the launching intent carries a JSON "rString" extra, it replaces
 * those fields and sets flag_back, so Back leads to MainActivity. MReqPlace stores the fetched
 * place in both cur_place and TRSinglton.place. While a request is out, the main layout is shown
 * in place of the content layout.
 */
package com.galralio.travall.Place;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.api.Instruments;
import com.galralio.travall.data.EDays;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EPromoutions;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoutionEntityActivity extends ActionBarActivity {
	Toolbar mActionBarToolbar;
	TRSinglton ms;
	mSaveData msd;
	/**
	 * Set to 1 only after jump() has built the promotion from the intent extra; onBackPressed then
	 * starts MainActivity instead of the normal back behaviour.
	 */
	int flag_back = 0;
	int pushCount = 0;
	EPromoutions prom;
	MHelper mh;
	ImageLoader imageLoader;
	ArrayList<EImages> images;
	RelativeLayout main;
	LinearLayout content;
	ProgressBar pb;
	/**
	 * Each image's path is appended to this prefix to form the URL passed to the image loader.
	 */
	String url = "http://cms.example/images/places/";
	/**
	 * Starts as an empty place, so the button listeners can read its booking fields before
	 * MReqPlace has replied. It is replaced by the first place the lookup returns.
	 */
	EPlace cur_place = new EPlace();
	Button btn_mail, btn_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entity_promo_activity);
		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(mActionBarToolbar);
		ms = TRSinglton.getInstance();
		msd = new mSaveData(getApplicationContext());
		// Any nonzero stored push count is reset to zero whenever this screen opens.
		pushCount = msd.loadPushCount();
		if (pushCount != 0) {
			msd.savePushCount(0);
			pushCount = 0;
		}
		flag_back = 0;
		// Must run before prom and images are read from ms, because it may replace both.
		jump();
		prom = ms.promo;
		images = ms.images;
		mh = new MHelper(this);
		getSupportActionBar().setTitle(prom.title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		pb = (ProgressBar) findViewById(R.id.progressBar2);
		mh = new MHelper(this);

		btn_mail = (Button) findViewById(R.id.button1);
		btn_mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads cur_place at tap time, so it uses whatever the latest MReqPlace stored, or
				// the empty initial place.
				if (cur_place.booking_email != null) {

					mh.send_mail(cur_place.booking_email);

				} else {
					Toast.makeText(getApplicationContext(), "not exist",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_call = (Button) findViewById(R.id.button2);
		btn_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cur_place.booking_phone != null) {
					mh.call_the_number(cur_place.booking_phone);
				} else {
					Toast.makeText(getApplicationContext(), "not exist",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		imageLoader = MainActivity.mainImageLoader;
		if (imageLoader == null) {
			imageLoader = mh.init_image_loader();
		}

		main = (RelativeLayout) findViewById(R.id.main_ll);
		content = (LinearLayout) findViewById(R.id.content_ll);
		main.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);

		TextView name_place = (TextView) findViewById(R.id.txt_name);
		name_place.setText(prom.place_title);
		TextView name_promo = (TextView) findViewById(R.id.txt_prom_title);
		name_promo.setText(prom.title);
		TextView promo_until = (TextView) findViewById(R.id.txt_prom_until);
		String str_day = "";
		// Builds one "day:from-to" line per entry, with a newline between entries but none after
		// the last. For example, two entries give "Mon:10-12\nTue:9-11"; an empty list leaves the
		// text empty.
		for (int i = 0; i < prom.days.size(); i++) {
			EDays days = prom.days.get(i);
			if (i != prom.days.size() - 1) {
				str_day += days.day
						+ ":"
						+ days.time_from
						+ "-"
						+ days.time_to
						+ "\n";
			} else {
				str_day += days.day
						+ ":"
						+ days.time_from
						+ "-"
						+ days.time_to;
			}
		}
		promo_until.setText(str_day);
		TextView promo_desc = (TextView) findViewById(R.id.txt_description);
		promo_desc.setText(prom.descr);
		final ImageView img_profile = (ImageView) findViewById(R.id.img_user);
		// Only the first image is shown. The progress bar appears when loading starts and hides on
		// success or failure, but the image view is made visible only on success.
		if (images != null && images.size() > 0) {
			String full_url = url + images.get(0).path;
			imageLoader.displayImage(full_url, img_profile,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							pb.setVisibility(View.GONE);
							img_profile.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							pb.setVisibility(View.GONE);

							Log.e("error", "onLoadingFailed");
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							pb.setVisibility(View.VISIBLE);
						}

					});
		}

		// Shows the loading layout and fetches the place again with flag 1, which opens
		// PlaceEntityActivity once the place arrives.
		img_profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				main.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
				MReqPlace(prom.place, 1);
			}
		});

		// The first lookup uses flag 0, which only reveals whichever booking buttons have a
		// nonempty phone or email.
		MReqPlace(prom.place, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		// The toolbar's up arrow goes through onBackPressed, so flag_back decides the destination
		// here too.
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// flag 0 shows the booking buttons, any other value opens the place screen
	public void MReqPlace(Integer id, final int flag) {
		API api = new API(this, new ICallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object response) {
				// A null or empty result leaves cur_place, ms.place and the buttons unchanged, but
				// the loading layout is still hidden below.
				ArrayList<EPlace> places = (ArrayList<EPlace>) response;
				if (places != null && places.size() != 0) {
					TRSinglton ms = TRSinglton.getInstance();
					ms.place = places.get(0);
					cur_place = places.get(0);
					if (flag == 0) {
						if (cur_place.booking_phone != null && btn_call != null
								&& cur_place.booking_phone.length() > 0) {
							btn_call.setVisibility(View.VISIBLE);
						}
						if (cur_place.booking_email != null && btn_mail != null
								&& cur_place.booking_email.length() > 0) {
							btn_mail.setVisibility(View.VISIBLE);
						}
					} else {
						Intent it = new Intent(getApplicationContext(),
								PlaceEntityActivity.class);
						// CLEAR_TOP reuses an existing PlaceEntityActivity on the back stack by
						// removing the activities above it.
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						it.putExtra("frag_pos", 1);
						startActivity(it);
					}
				}
				// Runs after both flags and for an empty result alike, so the content layout
				// always comes back after a successful reply.
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResRecommend");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ResRecommend");
			}
		});
		// The place id is appended as the last path segment of the lookup URL.
		api.makeGetRequest2("http://cms.example/api/get-place-by-id/place_id/"+id.toString()
				, null, new EPlace(),
				new EPlace());
	}

	@Override
	public void onBackPressed() {
		// Without this, a screen opened from a JSON extra would close to whatever launched it
		// rather than to MainActivity.
		if (flag_back == 1) {
			Intent it = new Intent(this, MainActivity.class);
			startActivity(it);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	// Reads a promotion passed as JSON in the "rString" extra
	public void jump() {
		String rstring = getIntent().getStringExtra("rString");

		Log.e("oresponse", "first_step");
		if (rstring != null) {
			// The literal text "null", in any letter case, is treated the same as a missing extra.
			if (rstring != null && !rstring.equalsIgnoreCase("null")) {
				Log.e("oresponse_second_step", rstring);

				JSONObject json = null;
				try {
					json = new JSONObject(rstring);
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				// The payload may be wrapped in a "response" object. If it is not, the top-level
				// object itself is mapped into EPromoutions.
				JSONObject fObj = json.optJSONObject("response");

				EPromoutions oresponse = new EPromoutions();
				if (fObj == null) {
					oresponse = (EPromoutions) Instruments.getObjectFromJson(
							oresponse, json);
				} else {
					oresponse = (EPromoutions) Instruments.getObjectFromJson(
							oresponse, fObj);
				}
				Log.e("oresponse", rstring);
				ms.promo = oresponse;
				// Builds a one-item image list from the promotion's place_img, so onCreate shows
				// that picture.
				EImages img = new EImages();
				img.path = oresponse.place_img;
				ArrayList<EImages> promo_images = new ArrayList<EImages>();
				promo_images.add(img);
				ms.images = promo_images;
				flag_back = 1;
			} else {
				Log.e("oresponse_second_step", "null");
			}
		} else {
			Log.e("oresponse_second_step", "null");
		}
	}

	@Override
	public void onStart() {
		// Sends a screen view named "Promoution" with the tracker id from resources, before
		// super.onStart runs.
		Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(
				this.getString(R.string.analityc_id));
		t1.set("&cd", "Promoution");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
}
