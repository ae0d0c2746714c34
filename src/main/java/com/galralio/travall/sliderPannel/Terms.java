/*
 * Displays a bundled HTML asset in a WebView under the terms title. It reuses the support layout
 * and its webView1 id, and differs from Support only in the asset loaded and the screen name.
 * Unlike Support, it never calls show on the action bar, so the bar keeps whatever visibility the
 * host set. onStart sends an analytics app view named "Terms", and onStop reports the activity
 * stop to EasyTracker.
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

public class Terms extends Fragment {
    MHelper mh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout as Support, so the WebView lookup below depends on that layout keeping
        // the webView1 id.
        View rootView = inflater.inflate(R.layout.f_support, container, false);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.terms));
        // Required so the up-arrow item enabled next reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView win = (WebView) rootView.findViewById(R.id.webView1);
        // Loaded from the packaged assets, so the page shows without a connection.
        win.loadUrl("file:///android_asset/LoyaltyProgamme.html");
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();

        switch (id) {
            // The up arrow maps to back navigation; other items go straight to super.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        Tracker t = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));

        // The screen name is set before sending, so this hit is recorded as "Terms".
        t.set("&cd", "Terms");
        t.send(MapBuilder.createAppView().build());

        super.onStart();
    }
    @Override
    public void onStop() {
        // Reports the activity stop to EasyTracker.
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }
}
