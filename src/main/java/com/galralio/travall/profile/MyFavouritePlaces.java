/*
 * Shows the favourite places passed to newInstance and fetches media for each one so a row can
 * show an image. onCreateView copies the places into a second static list that backs a
 * PlacesAdapter, then sends one media request per place. Each successful reply stores the first
 * returned image on the matching place and counts itself. When the count equals the list size, the
 * loading layout is hidden and the list is redrawn, while a failure hides the loading layout at
 * once. Tapping a row puts the place in the TRSinglton instance and opens PlaceEntityActivity.
 */
package com.galralio.travall.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.PlacesAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqGetImgVidPlace;
import com.galralio.travall.response.ResGetImgVidPlace;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class MyFavouritePlaces extends Fragment {
	/**
	 * Static, so the places given to newInstance are shared by every instance until the next
	 * newInstance call.
	 */
	public static ArrayList<EPlace> listplaces = new ArrayList<EPlace>();
	/**
	 * Backs the adapter; it is cleared and refilled in each onCreateView, and the media callbacks
	 * fill in its places.
	 */
	public static ArrayList<EPlace> listplaces_with_mg = new ArrayList<EPlace>();
	PlacesAdapter adapter;
	RelativeLayout main;
	LinearLayout content;
	String base_url = "http://admin.placeshost.example/api/place";
	// number of media responses received so far
	Integer counter = 0;

	public static MyFavouritePlaces newInstance(ArrayList<EPlace> listplaces) {
		MyFavouritePlaces fr = new MyFavouritePlaces();
		MyFavouritePlaces.listplaces = listplaces;
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.template_lv, container,
				false);

		setHasOptionsMenu(true);
		((ActionBarActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.favorite_place));
		main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
		// The list and the counter are both reset before any request is sent, so the count starts
		// from zero and the list holds only the current places.
		listplaces_with_mg.clear();
		counter = 0;
		content = (LinearLayout) rootView.findViewById(R.id.content_ll);

		ListView lv = ((ListView) rootView.findViewById(R.id.listView1));
		adapter = new PlacesAdapter(getActivity(), listplaces_with_mg, 44);
		// the copy is shallow, so both lists hold the same EPlace objects. Images set through
		// listplaces_with_mg also appear in listplaces.
		listplaces_with_mg.addAll(listplaces);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TRSinglton ms = TRSinglton.getInstance();
				// The place comes from the adapter's list, so it carries any image a media reply
				// has already set.
				ms.place = listplaces_with_mg.get(position);
				Intent it = new Intent(getActivity(), PlaceEntityActivity.class);
				// If PlaceEntityActivity is already in the back stack, the activities above it are
				// closed and it is brought forward instead of a new copy being stacked.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
		});

		// Sends one request per place, each tagged with its index i, so every reply lands on the
		// right row whatever order the replies arrive in. For example, with 3 places the indexes
		// 0, 1 and 2 are sent, and the list is shown after the third success.
		for (int i = 0; i < listplaces.size(); i++) 
		MRequestMedia(listplaces.get(i).id,i);

		// With no places no reply will come, so the list is shown here instead of waiting.
		if (listplaces.size() == 0) {
			main.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		}

		setHasOptionsMenu(true);
		return rootView;
	}

	/**
	 * place_id is the server id sent in the request; pos is the row index that comes back in the
	 * response's place_id field.
	 */
	public void MRequestMedia(Integer place_id, int pos) {
		API api = new API(getActivity(), new ICallback() {

			@Override
			public void success(Object response) {
				ResGetImgVidPlace mmedia = (ResGetImgVidPlace) response;
				ArrayList<EImages> images = mmedia.images;

				// Every success is counted, even one with no images, so places without media still
				// let the count reach the list size.
				counter++;
				// Only the first image is kept, replacing any images list the place had; a null or
				// empty result leaves the place unchanged.
				if (images!=null && images.size() > 0) {
					listplaces_with_mg.get(mmedia.place_id).images = new ArrayList<EImages>();
					listplaces_with_mg.get(mmedia.place_id).images.add(images.get(0));
				}

				// show the list once every place has been answered
				if (counter == listplaces_with_mg.size()) {
					main.setVisibility(View.GONE);
					content.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}

				Log.e("succes", "ResGetImgVidPlace");

			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResGetImgVidPlace");
				// A failed reply is not counted, so each fail handler reveals the list itself.
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);

				switch (error) {

				}
			}

			@Override
			public void fail(String error) {
				Log.e("fail", "ResGetImgVidPlace");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}
		});

		ReqGetImgVidPlace req = new ReqGetImgVidPlace();
		req.place_id = place_id;
		// the list position travels in the response to find the place again
		ResGetImgVidPlace ar = new ResGetImgVidPlace();
		ar.place_id = pos;
		// Both the request and the response object are handed to the API, which reports back
		// through the ICallback above.
		api.makeGetRequest(req, ar);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		Tracker t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(
				getString(R.string.analityc_id));
		// The screen name is set before the app view hit is sent, so the hit is reported under it.
		t1.set("&cd", "My Favorite Place");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());

		super.onStop();
	}
}
