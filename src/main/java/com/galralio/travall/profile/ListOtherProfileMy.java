/*
 * Shows the current user's followers or followed accounts, chosen by title, and opens the tapped
 * user's profile in OtherProfileNew with the user passed through the TRSinglton instance. Here
 * users is a static field shared by every instance, and onResume reads it again from
 * MyProfileNew.me_follow or MainActivity.i_follow each time the fragment returns, then calls
 * notifyDataSetChanged on the adapter. onResume reads title and adapterUsers, which onCreateView
 * sets, so it relies on the lifecycle calling onCreateView first.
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

public class ListOtherProfileMy extends Fragment {
	 /**
	  * Static, so whichever list was assigned last is seen by every instance of this fragment.
	  */
	 public static ArrayList<EUser> users;
	mSaveData msd;
	UsersAdapter adapterUsers;
	String url = "http://admin.placeshost.example/public/images/places/";
	RelativeLayout main;
	LinearLayout content;
	String title;
	int flag=0;

	/**
	 * Only title goes into the arguments bundle; the user list is written to the static field.
	 */
	public static ListOtherProfileMy newInstance(ArrayList<EUser> users,String title,int flag) {
		ListOtherProfileMy fr = new ListOtherProfileMy();
		ListOtherProfileMy.users = users;
		Bundle args = new Bundle();
		args.putString("title", title);
		fr.setArguments(args);
		fr.flag = flag;
		return fr;
	}
	
	@Override
	public void onResume()
	{
		Log.e("OnResume", "resume");
		// Same title test as onCreateView: the followers string, ignoring case, picks
		// MyProfileNew.me_follow, and anything else picks MainActivity.i_follow.
		if(title.equalsIgnoreCase(getString(R.string.followers))){
				users = MyProfileNew.me_follow;
		}else {
			    users = MainActivity.i_follow;
		}
		// Asks the adapter to redraw its rows each time the fragment resumes.
		adapterUsers.notifyDataSetChanged();
		
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		Log.e("onCreateView", "onCreateView");
		View v = inflater.inflate(R.layout.template_lv, container, false);
		// title must be present in the arguments, because equalsIgnoreCase is called on it below
		// and again in onResume.
		title = getArguments().getString("title");
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				title);
		setHasOptionsMenu(true);
		
		if(title.equalsIgnoreCase(getString(R.string.followers))){
			users = MyProfileNew.me_follow;
				
		}else {
			
			    users = MainActivity.i_follow;
				
		}
		
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		main = (RelativeLayout) v.findViewById(R.id.main_ll);
		content = (LinearLayout) v.findViewById(R.id.content_ll);
		content.setVisibility(View.VISIBLE);
		main.setVisibility(View.GONE);
		ListView lv = (ListView) v.findViewById(R.id.listView1);
		// The adapter gets mode value 2 here, where ListOtherProfile passes 0.
		adapterUsers = new UsersAdapter(getActivity(), users,2);
		lv.setAdapter(adapterUsers);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TRSinglton ms=TRSinglton.getInstance();
				// position indexes the static users list, which the adapter was built on.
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
		// The screen name is set before the app view hit is sent, so the hit is reported under it.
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
