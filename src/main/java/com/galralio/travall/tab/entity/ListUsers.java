/*
 * Shows the users who rated either a place or a video, chosen by whether TRSinglton holds a place.
 * mReqUser fetches the list into the static users field behind a loading view. Tapping a user
 * opens OtherProfileNew, passing that user through TRSinglton, or, when no user is signed in,
 * swaps in the Authorization fragment instead.
 */
package com.galralio.travall.tab.entity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.galralio.travall.FSearch;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.adapters.UsersAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EUser;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetUsers;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class ListUsers extends Fragment {
	RelativeLayout main;
	LinearLayout content;
	/**
	 * Static and shared; each successful request replaces it with the reply list.
	 */
	public static ArrayList<EUser> users = new ArrayList<EUser>();
	UsersAdapter adapterUsers;
	Integer place_id;
	ResAuth auth;
	MHelper mh;

	/**
	 * place_id is kept in the arguments bundle, so a recreated fragment still has it; it is read
	 * only for place ratings.
	 */
	public static ListUsers newInstance(Integer place_id) {
		ListUsers fr = new ListUsers();
		Bundle args = new Bundle();
		args.putSerializable("place_id", place_id);
		fr.setArguments(args);
		return fr;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs the fragment to come from newInstance, since getArguments() is null otherwise and
		// this call would throw.
		place_id = (Integer) getArguments().getSerializable("place_id");
		mSaveData msd = new mSaveData(getActivity());
		auth = msd.load_USER_INFO();
		mh = new MHelper(getActivity());
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.users));
		setHasOptionsMenu(true);

		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View rootView = inflater.inflate(R.layout.template_lv, container, false);
		this.main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
		this.content = (LinearLayout) rootView.findViewById(R.id.content_ll);

		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		this.adapterUsers = new UsersAdapter(getActivity(), users, 1);
		lv.setAdapter(this.adapterUsers);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A user counts as signed in when the saved auth info exists and has a non-null
				// id.
				if (auth!=null && auth.id!=null) {
					TRSinglton ms = TRSinglton.getInstance();
					// The intent carries no extras; the chosen user is handed over in this
					// singleton field.
					ms.user = ListUsers.users.get(position);

					Intent it = new Intent(getActivity(), OtherProfileNew.class);
					startActivity(it);
					
				}
				else{
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					// Guests get the Authorization fragment, built around a new FSearch, in place
					// of this list; addToBackStack lets Back return here.
					fragmentManager.beginTransaction().replace(R.id.container, Authorization.newInstance(new FSearch()))
							.addToBackStack(null).commit();

				}
				
			}
		});

		mReqUser();

		return rootView;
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

	public void mReqUser() {
		// main is the loading view and content the list; every callback below swaps them back, on
		// failure too.
		this.main.setVisibility(View.VISIBLE);
		this.content.setVisibility(View.INVISIBLE);
		API api = new API(getActivity(), new ICallback() {
			@Override
			public void success(Object response) {
				ListUsers.users = (ArrayList<EUser>) response;
				Log.e("succes", "ReqGetCategory");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				adapterUsers.notifyDataSetChanged();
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
		TRSinglton ms = TRSinglton.getInstance();
		// A place in TRSinglton selects ratings for the place_id argument; otherwise ratings of
		// ms.user_video are fetched, so one of the two must be set.
		if (ms.place != null) {
			api.makeGetRequest2("http://portal.example/api/get-place-ratings/id/" + place_id.toString(), null,
					new ResGetUsers(), new EUser());
		} else {
			api.makeGetRequest2("http://portal.example/api/get-video-ratings/id/" + ms.user_video.id.toString(), null,
					new ResGetUsers(), new EUser());
		}

	}

	/**
	 * Records a screen view named "Array User" each time the fragment starts.
	 */
	public void onStart() {
		Tracker t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
		t1.set("&cd", "Array User");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	public void onStop() {
		// The tracker is stopped against the host activity, since a fragment is not an activity.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		super.onStop();
	}
}
