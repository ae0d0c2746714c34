/*
 * Lists the places related to the current place, copied from PlaceEntityActivity.listplaces,
 * through a PlacesAdapter. Tapping a row stores that place in TRSinglton.place and opens
 * PlaceEntityActivity. No request is made here, so the loading layout is hidden at once and the
 * list shows right away. The onStart and onStop methods report the screen view and the activity
 * stop to analytics.
 */
package com.galralio.travall.Place;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.adapters.PlacesAdapter;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.response.ResGetCategory;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class RelatedPlaceActivity extends ActionBarActivity {
	Toolbar mActionBarToolbar;
	Integer place_id;
	ResGetCategory sort_category;
	MHelper mh;
	ECategory cat;
	LinearLayout ll_content;
	RelativeLayout ll_main;
	PlacesAdapter adapter;
	/**
	 * Static, yet onCreate points it at a fresh list each time. Later additions to or removals
	 * from PlaceEntityActivity.listplaces therefore don't change the rows already shown.
	 */
	public static ArrayList<EPlace> listplaces = new ArrayList<EPlace>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_category_activtity);
		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(mActionBarToolbar);
		place_id = getIntent().getIntExtra("place_id", 0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.related_outlets));
		mSaveData msd = new mSaveData(this);
		sort_category = msd.load_category();
		mh = new MHelper(this);
		// A new list followed by addAll keeps this screen's rows separate from the source list.
		// The clear() on the new list leaves it empty, as it already was.
		listplaces = new ArrayList<EPlace>();
		listplaces.clear();
		listplaces.addAll(PlaceEntityActivity.listplaces);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);

		ll_main = (RelativeLayout) findViewById(R.id.main_ll);

		// Unlike screens that wait for a request, this one shows the content layout straight away.
		ll_content.setVisibility(View.VISIBLE);
		ll_main.setVisibility(View.GONE);
		ListView lv = (ListView) findViewById(R.id.listView1);
		adapter = new PlacesAdapter(this, listplaces, 33);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(getApplicationContext(),
						PlaceEntityActivity.class);
				TRSinglton ms = TRSinglton.getInstance();
				// The position indexes the same list the adapter was built on, so the stored place
				// matches the tapped row.
				ms.place = listplaces.get(position);
				startActivity(it);
			}
		});
		Log.e("succes", "ReqGetPlaces");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(
				this.getString(R.string.analityc_id));
		// The custom screen name "Related Place" is set on the tracker before the app view is
		// sent.
		t1.set("&cd", "Related Place");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onStop();
	}
}
