/*
 * Lists places near the user so an uploaded video can be tied to one. On creation mReqPlace posts
 * the current or a fixed fallback position and stores the reply in the static plaace list plus a
 * copy in plaace_clone. Typing in the action bar search view sends server searches from two
 * characters on and restores the copy below that, while any non-empty text shows a row for adding
 * a place by the typed name. Picking a listed place, or confirming the add dialog, opens
 * FUploadWithService with the place id, title and hashtag as extras.
 */
package com.galralio.travall.tab.entity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.FilterPlaceAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqGetLifeSearch;
import com.galralio.travall.request.ReqLatLotLocId;
import com.galralio.travall.response.ResGetRecommendPlace;

import java.util.ArrayList;

public class FVideoNearPlace extends Fragment implements SearchView.OnQueryTextListener {

	LinearLayout content, ll_add_new_place;
	RelativeLayout main;
	FilterPlaceAdapter adapterPlace;
	/**
	 * Static, so both lists outlive this fragment; plaace is the list being shown, plaace_clone
	 * the last nearby-places reply kept for resetting it.
	 */
	public static ArrayList<EPlace> plaace = new ArrayList<EPlace>();
	public static ArrayList<EPlace> plaace_clone = new ArrayList<EPlace>();
	EditText edt_search;
	/**
	 * The latest search text, used by the add-place dialog and for dropping stale search replies.
	 */
	String new_place_name;
	MenuItem searchItem;

	MHelper mh;
	AlertDialog adAddPlace;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mh = new MHelper(getActivity());

		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.location));
		setHasOptionsMenu(true);
		Log.e("<<<<<<<<<<<<url_video>>>>>>>", MainActivity.finalVideoPath);
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		View rootView = inflater.inflate(R.layout.activity_near_place_video, container, false);

		this.main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
		this.content = (LinearLayout) rootView.findViewById(R.id.content_ll);

		ll_add_new_place = (LinearLayout) rootView.findViewById(R.id.ll_add_new_place);

		ll_add_new_place.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageDialoggAddPlace();
			}
		});

		// Hidden until the search field holds text.
		ll_add_new_place.setVisibility(View.GONE);

		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		this.adapterPlace = new FilterPlaceAdapter(getActivity(), FVideoNearPlace.plaace, 1);
		lv.setAdapter(this.adapterPlace);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent it = new Intent(getActivity(), FUploadWithService.class);
				// These extra keys match the ones FUploadWithService reads in onCreate.
				it.putExtra("place_id", FVideoNearPlace.plaace.get(position).id);
				it.putExtra("place_title", FVideoNearPlace.plaace.get(position).title);
				it.putExtra("place_hashtag", FVideoNearPlace.plaace.get(position).hashtag);
				startActivity(it);

			}
		});

		setHasOptionsMenu(true);

		mReqPlace();

		return rootView;
	}

	/**
	 * Case-insensitive substring match on titles over plaace_clone rather than the shown list;
	 * "TOWN" matches "Old town", and an empty query matches every place.
	 */
	public ArrayList<EPlace> searchPlaces(CharSequence query) {
		ArrayList<EPlace> found = new ArrayList<EPlace>();
		String text = query.toString();
		String title, lowerTitle;
		for (EPlace place : plaace_clone) {
			title = place.title;
			lowerTitle = title.toLowerCase();
			text = text.toLowerCase();

			if (lowerTitle.contains(text)) {
				found.add(place);
			}

		}
		return found;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.menu_category, menu);
		this.searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getString(R.string.search));
		searchView.setOnQueryTextListener(this);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// While the search view is expanded, Up does not leave the screen.
			if (!searchItem.isActionViewExpanded()) {
				getActivity().onBackPressed();
			}
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		new_place_name = newText;

		// Thresholds: "a" shows the add row and restores the nearby list; "ab" also starts a
		// server search.
		if (newText.length() > 0) {
			ll_add_new_place.setVisibility(View.VISIBLE);
		} else {
			ll_add_new_place.setVisibility(View.GONE);
		}
		if (newText.length() > 1) {
			MreqLifeSearch(newText);
		} else {
			// Restores the nearby list as a new shallow ArrayList copy, so plaace and plaace_clone
			// are not the same list object afterwards.
			FVideoNearPlace.plaace = (ArrayList<EPlace>) FVideoNearPlace.plaace_clone.clone();
			adapterPlace.notifyDataSetChanged();
		}

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}

	public void mReqPlace() {
		// main is the loading view and content the list; every callback below swaps them back, on
		// failure too.
		this.main.setVisibility(View.VISIBLE);
		this.content.setVisibility(View.INVISIBLE);
		API api = new API(getActivity(), new ICallback() {
			@Override
			public void success(Object response) {
				FVideoNearPlace.plaace = (ArrayList<EPlace>) response;
				// plaace_clone is assigned only here, so short or cleared searches always return
				// to this reply.
				FVideoNearPlace.plaace_clone = (ArrayList<EPlace>) FVideoNearPlace.plaace.clone();
				Log.e("succes", "ReqGetCategory");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				adapterPlace.notifyDataSetChanged();
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetCategory");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqGetCategory");

			}

		});

		ReqLatLotLocId req = new ReqLatLotLocId();
		// Without a known position a fixed fallback coordinate pair is sent instead.
		if (MainActivity.my_coords != null) {
			req.lat = MainActivity.my_coords.latitude;
			req.lon = MainActivity.my_coords.longitude;
		} else {
			req.lat = 25.00000;
			req.lon = 55.00000;
		}
		req.loc_id = MainActivity.localization_id;
		api.makePostRequest2("http://portal.example/api/get-closest-places", req, new ResGetRecommendPlace(),
				new EPlace());

	}

	public void MreqLifeSearch(String query) {
		// The query is captured before space escaping, because the success check compares it with
		// the raw text kept in new_place_name.
		final String asked = query;
		API api = new API(getActivity(), new ICallback() {
			@Override
			public void success(Object response) {
				// A reply to an earlier query than the one now typed is dropped.
				if (!asked.equals(new_place_name)) return;
				// Search results replace only plaace; plaace_clone keeps the nearby list.
				FVideoNearPlace.plaace = (ArrayList<EPlace>) response;
				Log.e("succes", "ReqGetCategory");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				adapterPlace.notifyDataSetChanged();
			}

			// Failures skip the stale-query check and only restore the views.
			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqGetCategory");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ReqGetCategory");

			}

		});

		ReqGetLifeSearch req = new ReqGetLifeSearch();
		if (query.contains(" ")) {
			Log.e("contain", "containt");
			Log.e("qqq", query);
			// Spaces are escaped here, e.g. "old town" is sent as "old%20town"; objToGetUrl encodes
			// the other characters.
			query = query.replaceAll(" ", "%20");
			Log.e("qqq", query);
		}
		req.q = query;
		api.makeGetRequest2("http://portal.example/api/search-places", req, new ResGetRecommendPlace(), new EPlace());

	}

	public void messageDialoggAddPlace() {
		// The dialog's two text views act as buttons: textView4 confirms and textView3 cancels.
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_two_button, null);
		myDialog.setView(v);
		adAddPlace = myDialog.create();
		adAddPlace.show();

		v.findViewById(R.id.textView4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text is refused with a toast and the dialog stays open.
				if (!new_place_name.isEmpty()) {
					EPlace place = new EPlace();
					place.title = new_place_name;
					// The new place gets id 0 and a hashtag of its title without spaces: "Old
					// Town" becomes "#OldTown", which FUploadWithService parses into the single
					// chip "#OldTown".
					place.id = 0;
					place.hashtag = "#" + place.title.replace(" ", "");

					Intent it = new Intent(getActivity(), FUploadWithService.class);
					it.putExtra("place_id", place.id);
					it.putExtra("place_title", place.title);
					it.putExtra("place_hashtag", place.hashtag);
					startActivity(it);

					adAddPlace.cancel();
				} else {
					Toast.makeText(getActivity(), "Fill field", Toast.LENGTH_LONG).show();

				}

			}
		});

		v.findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adAddPlace.cancel();
			}
		});

	}

}
