/*
 * Shows a list of users, either followers or followed accounts as picked by the title and flag
 * arguments, and opens the profile of a tapped user. newInstance stores title and flag in the
 * arguments bundle. onCreateView reads them, sets the action bar title, and swaps in one of four
 * static user lists held by MyProfileNew, OtherProfileNew or MainActivity before binding it to a
 * UsersAdapter. A tapped user is placed in the TRSinglton instance, and only the title goes into
 * the intent for OtherProfileNew.
 */
package com.galralio.travall.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.UsersAdapter;
import com.galralio.travall.data.EUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class ListOtherProfile extends Fragment {
	/**
	 * Set by newInstance, but onCreateView replaces it with one of the shared static lists.
	 */
	ArrayList<EUser> users;
	mSaveData msd;
	UsersAdapter adapterUsers;
	String url = "http://admin.placeshost.example/public/images/places/";
	RelativeLayout main;
	LinearLayout content;
	String title;
	// 0 = lists of the current user, otherwise lists of the viewed profile
	int flag=0;

	/**
	 * Title and flag go in the arguments bundle, which the framework restores with the fragment;
	 * users is only a field and is not in the bundle.
	 */
	public static ListOtherProfile newInstance(ArrayList<EUser> users,String title,int flag) {
		ListOtherProfile fr = new ListOtherProfile();
		fr.users = users;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("flag", flag);
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.template_lv, container, false);
		title = getArguments().getString("title");
		flag = getArguments().getInt("flag");
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				title);
		setHasOptionsMenu(true);
		
		// A title equal to the followers string, ignoring case, picks a me_follow list, and any
		// other title picks an i_follow list; flag 0 picks the current user's side, for example
		// followers with flag 1 gives OtherProfileNew.me_follow.
		if(title.equalsIgnoreCase(getString(R.string.followers))){
			if(flag==0)
				users = MyProfileNew.me_follow;
			else
				users = OtherProfileNew.me_follow;
		}else {
			if(flag==0)
			users = MainActivity.i_follow;
			else
			users = OtherProfileNew.i_follow;
		}
		
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		main = (RelativeLayout) v.findViewById(R.id.main_ll);
		content = (LinearLayout) v.findViewById(R.id.content_ll);
		// The list container is shown and the other layout hidden at once, because nothing is
		// loaded here.
		content.setVisibility(View.VISIBLE);
		main.setVisibility(View.GONE);
		ListView lv = (ListView) v.findViewById(R.id.listView1);
		adapterUsers = new UsersAdapter(getActivity(), users,0);
		lv.setAdapter(adapterUsers);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TRSinglton ms=TRSinglton.getInstance();
				// position indexes users, the same list the adapter was built on.
				ms.user=users.get(position);
				Intent it = new Intent(getActivity(), OtherProfileNew.class);
				it.putExtra("title_act", title);
				startActivity(it);
			}
		});

		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			// The up arrow acts as the back button; any other item goes to the default handling.
			getActivity().onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		Tracker t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(
				getString(R.string.analityc_id));
		// The screen name is set on the tracker before the app view hit is sent, so the hit
		// carries it.
		t1.set("&cd", "Array Users");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());

		super.onStop();
	}
}
