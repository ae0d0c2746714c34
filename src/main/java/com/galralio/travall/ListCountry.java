/*
 * Shows the countries of one continent in a list and opens a country's video screen when one is
 * tapped. The view is set up first, then Mreq fetches the full localization list through the API.
 * On success, the reply is stored in the static field country, findCountry filters it into
 * arrayCountry, and the adapter is told to redraw. On failure, the callbacks switch between the
 * content, ll_main and no-internet panels, and the no-internet panel's retry button sends the
 * request again. Screen views are reported to Google Analytics in onStart and onStop.
 */
package com.galralio.travall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galralio.travall.adapters.CountriesAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.LocalizationList;
import com.galralio.travall.request.ReqGetLocalizationList;
import com.galralio.travall.response.ResGetLocalizationList;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class ListCountry extends Fragment implements View.OnClickListener {

    final String ATTRIBUTE_NAME_TEXT = "text";
    String title;

    /**
     * Static, so every instance shares it and each successful reply overwrites it. findCountry
     * reads it, so it must be set before findCountry runs, as success does.
     */
    public static ResGetLocalizationList country;

    /**
     * The adapter holds this same list object. It is cleared and refilled in place, not replaced,
     * so notifyDataSetChanged is enough for the list view to show the new rows.
     */
    ArrayList<LocalizationList> arrayCountry = new ArrayList<>();

    Integer id_materic;

    RelativeLayout ll_main, ll_no_internet;
    LinearLayout ll_content;
    ProgressBar pb;

    CountriesAdapter adapter;

    /**
     * Keeps title and id_materic in the arguments, so a fragment the system recreates reads them
     * back. id_materic must be non-null because it is stored as an int.
     */
    public static ListCountry newInstance(String title, Integer id_materic) {
        ListCountry fr = new ListCountry();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id_materic", id_materic);
        fr.setArguments(args);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_countries, container,
                false);
        // Read from the arguments on every view creation, so a fragment rebuilt by the system
        // keeps its title and continent.
        title = getArguments().getString("title");
        id_materic = getArguments().getInt("id_materic");

        ((ActionBarActivity) getActivity()).getSupportActionBar().show();
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle(title);

        // Without this call, the home (up) item would not reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);

        // Must come before Mreq so the adapter and panels exist by the time a callback touches
        // them.
        init(rootView);

        Mreq();

        return rootView;
    }

    public void findCountry() {
        // Unboxed once so the loop compares plain ints.
        int cont_id = id_materic;

        // Cleared first so repeated calls do not duplicate rows. For example, with id_materic 2
        // and a reply holding three countries with continent_id 2, 2 and 5, where one of the first
        // two is deleted, exactly one row remains.
        arrayCountry.clear();

        for (int i = 0; i < country.response.size(); i++) {

            if (!country.response.get(i).is_deleted
                    && country.response.get(i).active
                    && country.response.get(i).continent_id == cont_id) {

                arrayCountry.add(country.response.get(i));

                Log.e("Country", country.response.get(i).name);
            }

        }

    }

    public void init(View rootView) {

        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        ll_main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
        ll_no_internet = (RelativeLayout) rootView
                .findViewById(R.id.ll_no_internet);

        ListView lv = (ListView) rootView.findViewById(R.id.listView1);
        pb = (ProgressBar) rootView.findViewById(R.id.progressBar1);

        // Adapter rows come from arrayCountry, so a list position also indexes arrayCountry in the
        // click handler.
        adapter = new CountriesAdapter(arrayCountry, getActivity());

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the tapped country's name and id to the next screen.
                Intent it = new Intent(getActivity(), DevCountryVideo.class);
                it.putExtra("name", arrayCountry.get(position).name);
                it.putExtra("id", arrayCountry.get(position).id);
                startActivity(it);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            // Builds a fresh instance with the same title and continent and swaps it into
            // R.id.container. commit only schedules the replacement.
            Fragment newFragment = ListCountry.newInstance(title, id_materic);
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();

            transaction.replace(R.id.container, newFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow behaves like the back button, and the item still goes to super
                // afterwards.
                getActivity().onBackPressed();

                break;

        }
        return super.onOptionsItemSelected(item);
    }

    public void Mreq() {

        API api = new API(getActivity(), new ICallback() {

            @SuppressWarnings("static-access")
            @Override
            public void success(Object response) {
                // The order matters: the reply is stored, then filtered, then the adapter is
                // notified.
                country = (ResGetLocalizationList) response;
                findCountry();
                adapter.notifyDataSetChanged();
                Log.e("succes", "Localization");
                // The content is shown and ll_main is hidden once rows are ready.
                ll_content.setVisibility(LinearLayout.VISIBLE);
                ll_main.setVisibility(RelativeLayout.GONE);

            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ResRecommend");
                ll_main.setVisibility(RelativeLayout.GONE);
                ll_content.setVisibility(LinearLayout.VISIBLE);
                // Error code -1 gets the no-internet panel with a retry button. Any other code
                // only shows the content panel as it is.
                if (error == -1) {
                    ll_content.setVisibility(LinearLayout.GONE);
                    ll_no_internet.setVisibility(RelativeLayout.VISIBLE);
                    ll_no_internet.findViewById(R.id.btn_repeat)
                            .setOnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Retry restores ll_main, hides both other panels and
                                            // reissues the request. Each failure with -1 sets a
                                            // new listener on the same button.
                                            ll_main.setVisibility(RelativeLayout.VISIBLE);
                                            ll_no_internet.setVisibility(RelativeLayout.GONE);
                                            ll_content.setVisibility(LinearLayout.GONE);
                                            Mreq();
                                        }

                                    });
                }
            }

            @Override
            public void fail(String error) {
                Log.e("fail", "ReqGetCategory");
                // The screen was left before the reply came: there is nothing to show it on.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                ll_content.setVisibility(LinearLayout.VISIBLE);
                ll_main.setVisibility(RelativeLayout.GONE);
            }

        });

        // The empty response object is of the type that success casts its reply to.
        api.makeGetRequest(new ReqGetLocalizationList(),
                new ResGetLocalizationList());

    }

    @Override
    public void onStart() {
        // The tracker is looked up by the id stored in the analityc_id string, and it records a
        // view of the screen named "Array Country".
        Tracker t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(
                getString(R.string.analityc_id));
        t1.set("&cd", "Array Country");
        t1.send(MapBuilder.createAppView().build());

        super.onStart();
    }

    @Override
    public void onStop() {
        // Tells EasyTracker that the host activity stopped.
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }
}
