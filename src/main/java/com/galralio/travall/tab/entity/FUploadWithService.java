/*
 * Collects a title, description and hashtags for a chosen place, then hands them to a background
 * service. onCreate reads the place id, title and hashtag string from the intent extras, seeds
 * list_hashtag by parsing that string with get_array_hashtag, and draws one removable chip per
 * entry in ll_gallery. list_hashtag is the only source for the chips: every add or remove rebuilds
 * the whole grid from it. The submit button joins the list, stores everything through mSaveData,
 * starts MService, and closes both this screen and the activity held in TmpFragment.mContext.
 */
package com.galralio.travall.tab.entity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.MService;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.data.ESErvice;
import com.galralio.travall.response.ResAuth;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class FUploadWithService extends ActionBarActivity {
	Toolbar mActionBarToolbar;
	/**
	 * Ordered hashtags, each starting with '#'; the chip drawn for index i shows entry i.
	 */
	ArrayList<String> list_hashtag = new ArrayList<String>();
	ArrayList<String> tmp_list_hashtag = new ArrayList<String>();
	EditText edt_hashtags, edt_description, title;
	String place_title, f_ht = "", desc = "", tit;
	GridLayout ll_gallery;
	Integer place_id;
	String place_hashtag, finalVideoPath, user_token;
	public String SPROUT_URL_FOR_UPLOAD;
	ResAuth user;
	/**
	 * Pass counter for get_array_hashtag: the pass == 1 branch runs only on the first pass,
	 * because pass is never reset.
	 */
	int pass = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_upload_description);

		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(mActionBarToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.add_description));

		// Defaults to 0 when the extra is absent; FVideoNearPlace also sends 0 for a place the
		// user typed in.
		place_id = getIntent().getIntExtra("place_id", 0);
		place_title = getIntent().getStringExtra("place_title");
		place_hashtag = getIntent().getStringExtra("place_hashtag");

		mSaveData msd = new mSaveData(this);
		this.user = msd.load_USER_INFO();

		title = (EditText) findViewById(R.id.editText1);
		edt_hashtags = (EditText) findViewById(R.id.editText2);
		edt_description = (EditText) findViewById(R.id.editText3);
		ll_gallery = (GridLayout) findViewById(R.id.ll_gallery);

		list_hashtag.clear();

		TextView button2 = (TextView) findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is cleared even when the input is blank, so a blank add does nothing
				// but empty it.
				String ht = edt_hashtags.getText().toString().trim();
				edt_hashtags.setText("");
				if (ht.length() > 0) {

					// A bare word is prefixed, so "beach" becomes "#beach"; no duplicate check is
					// made before adding.
					if (!ht.startsWith("#"))
						ht = "#" + ht;

					list_hashtag.add(ht);
					// Clearing and redrawing every chip keeps each chip's index tag equal to its
					// list position.
					ll_gallery.removeAllViews();
					for (int i = 0; i < list_hashtag.size(); i++) {
						create_item_hor_menu(i);
					}
				}
			}
		});

		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				f_ht = "";
				// Joins with commas and no trailing separator, so ["#a", "#b"] gives "#a,#b"; an
				// empty list leaves f_ht empty and the check below fails.
				for (int i = 0; i < list_hashtag.size(); i++) {
					if (i == list_hashtag.size() - 1)
						f_ht += list_hashtag.get(i);
					else
						f_ht = f_ht + list_hashtag.get(i) + ",";
				}
				desc = edt_description.getText().toString().trim();
				tit = title.getText().toString().trim();

				if ((f_ht.length() > 0) && (desc.length() > 0) && (tit.length() > 0)) {

					// The intent carries no extras; everything the service is given here travels
					// through saveSERVICE_INFO, which runs before startService.
					Intent intent = new Intent(getApplicationContext(), MService.class);

					ESErvice ser = new ESErvice();
					ser.user_id = user.id;
					ser.place_id = place_id;
					ser.desc = desc;
					ser.f_ht = f_ht;
					ser.tit = tit;
					// ser.tit holds the title the user typed, ser.title the place title from the
					// intent.
					ser.title = place_title;
					ser.user_token = user.token;
					mSaveData msd = new mSaveData(getApplicationContext());
					msd.saveSERVICE_INFO(ser);

					startService(intent);

					Intent it = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(it);

					// Both this activity and the one held in TmpFragment.mContext are closed,
					// leaving the newly started MainActivity.
					finish();
					TmpFragment.mContext.finish();
				} else {
					Toast.makeText(getApplicationContext(), "You need fill all fields", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		get_array_hashtag();

		// get_array_hashtag adds the text before the first '#' as its first entry. For "#a#b" the
		// list is ["#", "#a", "#b"], and this drops that empty leading "#".
		if (!list_hashtag.isEmpty() && list_hashtag.get(0).equals("#"))
			list_hashtag.remove(0);

		for (int i = 0; i < list_hashtag.size(); i++) {
			create_item_hor_menu(i);
		}

	}

	public void create_item_hor_menu(int i) {
		// Each chip gets top, right and bottom margins of the gallery_right dimension, which
		// getDimension returns in pixels and the cast truncates.
		int df = (int) getResources().getDimension(R.dimen.gallery_right);

		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		lp.setMargins(0, df, df, df);

		View v = getLayoutInflater().inflate(R.layout.input_hashtags, null);

		TextView txt = (TextView) v.findViewById(R.id.txt_ha);
		txt.setText(list_hashtag.get(i));
		ImageView img_cancel = (ImageView) v.findViewById(R.id.img_cancel);

		v.setLayoutParams(lp);

		// The tag stores the chip's list index at creation time; it stays correct only because
		// every removal redraws all chips.
		img_cancel.setTag(Integer.valueOf(i));

		img_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				Integer pos = (Integer) v.getTag();

				// The int cast selects remove(int index); passing the boxed Integer would call
				// remove(Object) and look for an equal element instead.
				list_hashtag.remove((int) pos);
				ll_gallery.removeAllViews();
				for (int i = 0; i < list_hashtag.size(); i++) {
					create_item_hor_menu(i);
				}

			}
		});

		ll_gallery.addView(v);
	}

	// Splits the place's hashtag string on '#' into separate tags
	public void get_array_hashtag() {
		// Commas act as separators only by being deleted along with spaces, so "#a, #b" becomes
		// "#a#b" while "beach,sun" becomes the single tag "#beachsun".
		String text = place_hashtag == null ? "" : place_hashtag;
		if (text.contains(",")) {
			text = text.replace(",", " ");
		}
		text = text.replace(" ", "");
		String rest = "";

		// text never shrinks inside the loop, so the loop ends only through a break; an empty
		// string adds nothing. Each later pass cuts the next tag from rest up to its '#', and the
		// last piece, holding no '#', is added and stops the loop.
		while (text.length() > 0) {
			if (pass == 1) {
				pass++;

				if (text.indexOf("#") != -1) {
					String tag = text.substring(0, text.indexOf("#"));
					rest = text.substring(text.indexOf("#") + 1);
					list_hashtag.add("#" + tag);
				} else {
					String tag = text.substring(0);
					list_hashtag.add("#" + tag);
					break;
				}

			} else {

				if (rest.indexOf("#") != -1) {
					String tag = rest.substring(0, rest.indexOf("#"));
					rest = rest.substring(rest.indexOf("#") + 1);
					list_hashtag.add("#" + tag);
				} else {
					String tag = rest.substring(0);
					list_hashtag.add("#" + tag);
					break;
				}
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		// Up navigation behaves like Back; the item is still passed to the superclass afterwards.
		case android.R.id.home:
			super.onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		// Sends one screen view per start, under the screen name set through the "&cd" field.
		Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(getString(R.string.analityc_id));
		t1.set("&cd", "Video Upload");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	public void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}

}
