/*
 * Fragment that lists the user's videos and plays a tapped one full screen. newInstance stores the
 * given list in the static listvideos, and onCreateView builds a VideoAdapter over that same list,
 * so the list must be set through newInstance before the view is created and is shared by every
 * instance. Tapping a row runs the video's url through MHelper.parser and starts the FullScreen
 * activity with the result. The loading overlay is hidden from the start because the data arrives
 * ready.
 */
package com.galralio.travall.profile;

import android.app.AlertDialog;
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
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.R;
import com.galralio.travall.adapters.VideoAdapter;
import com.galralio.travall.data.Evideo;
import com.galralio.travall.tab.entity.FullScreen;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class ListMyVideo extends Fragment {
    AlertDialog alertDialog;
    String base_url = "http://api-host.example/api/get-videos";
    RelativeLayout main;
    LinearLayout content;
    VideoAdapter adapter;
    /**
     * Static: each newInstance call replaces it for all instances, and both the adapter and the
     * click handler read it.
     */
    public static ArrayList<Evideo> listvideos = new ArrayList<>();
    String filter;
    /**
     * Stores videos in the static field rather than in fragment arguments; the new fragment gets
     * no Bundle.
     */
    public static ListMyVideo newInstance(ArrayList<Evideo> videos) {
        ListMyVideo fragment = new ListMyVideo();
        listvideos = videos;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.template_lv, container,
                false);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.my_video_real));
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
        content = (LinearLayout) rootView.findViewById(R.id.content_ll);
        // No request is made here, so the overlay is hidden and the list shown at once.
        main.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        ListView listView = (ListView) rootView.findViewById(R.id.listView1);
        adapter = new VideoAdapter(getActivity(), listvideos);
        listView.setAdapter(adapter);
        setHasOptionsMenu(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i;
                MHelper helper = new MHelper(getActivity());
                // position indexes listvideos directly because the adapter was built on the same
                // list.
                String p = listvideos.get(position).url;
                // The raw url is converted by helper.parser before playback and passed to
                // FullScreen under the "url" extra.
                String url = helper.parser(p);
                i = new Intent(getActivity(), FullScreen.class);
                // With CLEAR_TOP, if FullScreen is already in the task, the activities above it
                // are closed instead of stacking another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("url", url);

                startActivity(i);

            }
        });

        return rootView;
    }

    /**
     * Shows a fixed "Please wait" notice in custom_dialog; its OK text only cancels the dialog,
     * with no navigation.
     */
    public void messageDialog() {
String title = "Please wait", message = "We are preparing video for you";
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
        myDialog.setView(v);
        alertDialog = myDialog.create();

        TextView title_t = (TextView) v.findViewById(R.id.textView1);
        TextView message_t = (TextView) v.findViewById(R.id.textView2);
        TextView ok_t = (TextView) v.findViewById(R.id.textView3);
        title_t.setText(title);
        message_t.setText(message);

        if (alertDialog != null) {
            alertDialog.show();
        }
        ok_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }

            }
        });


    }
    /**
     * The up arrow enabled in onCreateView goes back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs a screen view named Array My Videos through the Google Analytics tracker.
     */
    @Override
    public void onStart() {
        Tracker m = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
        m.set("&cd", "Array My Videos");
        m.send(MapBuilder.createAppView().build());

        super.onStart();

    }

    /**
     * Ends the EasyTracker activity session for the host activity.
     */
    @Override
    public void onStop() {

        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }

}
