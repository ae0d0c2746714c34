/*
 * Shows the bundled Support.html asset in a WebView with the action bar visible and titled About,
 * and treats the up arrow as the back button. onStart sends an app-view hit to Google Analytics
 * using the tracker id from resources, and onStop passes the activity to EasyTracker's
 * activityStop. The host activity must be an ActionBarActivity, because each action-bar call casts
 * it.
 */
package com.galralio.travall.sliderPannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class About extends Fragment{
     MHelper mh;
	 public About() {
	    }
	   @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         mh=new MHelper(getActivity());
	        View rootView = inflater.inflate(R.layout.f_support, container, false);
	        ((ActionBarActivity) getActivity()).getSupportActionBar().show();
		    ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.about));
		    // Needed so this fragment's onOptionsItemSelected receives the up-arrow item.
		    setHasOptionsMenu(true);
		    ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		    WebView webView = (WebView) rootView.findViewById(R.id.webView1);
		    webView.loadUrl("file:///android_asset/Support.html");

		    return rootView;
	    }
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Integer id = item.getItemId();

			switch (id)
			{
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
			default:
				break;

			}
			// Up is handled before the superclass runs, and the superclass result is returned in
			// every case.
			return super.onOptionsItemSelected(item);
		}

		@Override
	    public void onStart() {
			Tracker t1 =  GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
			// The &cd field sets the screen name that the following app-view hit is recorded
			// under, here About.
			t1.set("&cd", "About");
			t1.send(MapBuilder.createAppView().build());
			super.onStart();
	    }

		@Override
		public void onStop() {
		    EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		   super.onStop();
		}


}
