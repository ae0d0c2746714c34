/*
 * Shows the active, non-deleted localizations whose parent_id equals a chosen country id, inside
 * the host activity's action bar, and opens the one that is tapped. newInstance packs the title,
 * the country id and the whole localization response into the fragment arguments. onCreateView
 * reads them back, calls findCity to fill arrayCity, and only then builds a CountriesAdapter over
 * that list. A tap saves the item's id through mSaveData, then either plays the item's video in
 * FullScreenPortrait or finishes the host and starts MainActivity with the city id. onStart and
 * onStop report analytics screen events.
 */
package com.galralio.travall;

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

import com.galralio.travall.Helper.FullScreenPortrait;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.adapters.CountriesAdapter;
import com.galralio.travall.data.LocalizationList;
import com.galralio.travall.response.ResGetLocalizationList;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class DefCountry extends Fragment {

    /**
     * Holds the filtered children of the chosen country. findCity clears and refills this one list
     * object, which the adapter is given and which the click listener reads by position, so list
     * rows and arrayCity indexes line up.
     */
    ArrayList<LocalizationList> arrayCity=new ArrayList<LocalizationList>();
    final String ATTRIBUTE_NAME_TEXT = "text";

    String title;
    Integer id_country;
    ResGetLocalizationList country;

    RelativeLayout ll_main;
    LinearLayout ll_content;
    CountriesAdapter adapter;

    public DefCountry() {

    }

    /**
     * The arguments are kept in the fragment's arguments, so a fragment the system recreates reads
     * id_country and country back before findCity runs.
     */
    public static DefCountry newInstance(String name, Integer id,ResGetLocalizationList country) {
        DefCountry fr=new DefCountry();
        Bundle args=new Bundle();
        args.putString("title",name);
        args.putInt("id_country",id);
        args.putSerializable("country",country);
        fr.setArguments(args);
        return fr;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_countries, container, false);
        // Only newInstance sets the arguments, so the fragment has to be created through it before
        // these reads can succeed.
        title=getArguments().getString("title");
        id_country=getArguments().getInt("id_country");
        country=(ResGetLocalizationList)getArguments().getSerializable("country");

        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(title);

        // Without this call the fragment does not receive the action bar's up button in
        // onOptionsItemSelected below.
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView lv=(ListView) rootView.findViewById(R.id.listView1);


        ll_content= (LinearLayout) rootView.findViewById(R.id.ll_content);
        ll_main= (RelativeLayout) rootView.findViewById(R.id.main_ll);
        // findCity has to run after the arguments are read, because it uses id_country and
        // country. It also has to run before the adapter is built, because it fills the list the
        // adapter is given.
        findCity();

        adapter=new CountriesAdapter(arrayCity,getActivity());

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mSaveData msd=new mSaveData(getActivity());
                // The id is stored before the branch, so it is saved whichever screen opens next.
                msd.saveLOCALIZATION_ID(arrayCity.get(position).id);

                    if(!arrayCity.get(position).video.isEmpty()){
                        Intent it=new Intent(getActivity(), FullScreenPortrait.class);
                        it.putExtra("city_id",arrayCity.get(position).id);
                        it.putExtra("url",arrayCity.get(position).video);
                        startActivity(it);
                    }else{
                        // Without a video the host activity is finished before MainActivity
                        // starts, so it is no longer on the back stack to return to.
                        Intent it=new Intent(getActivity(), MainActivity.class);
                        it.putExtra("city_id",arrayCity.get(position).id);
                        getActivity().finish();
                        startActivity(it);
                    }
            }
        });

        // findCity fills the list synchronously, so the content can be shown and main_ll hidden
        // within this same call.
        ll_content.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        return rootView;
    }


    /**
     * Keeps an entry only if it is not deleted, is active and its parent_id equals id_country.
     * With id_country 3, an entry with parent_id 3, active true and is_deleted false is kept,
     * while the same entry with active false or with parent_id 4 is skipped. Clearing the list
     * first means repeated calls do not add duplicates.
     */
    public void findCity(){

        int cont_id=id_country;
        arrayCity.clear();

        for (int i = 0; i < country.response.size(); i++) {
            if (!country.response.get(i).is_deleted && country.response.get(i).active) {
                if (country.response.get(i).parent_id == cont_id) {
                    arrayCity.add(country.response.get(i));
                    Log.e("Country", country.response.get(i).name);
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Up is treated as back, and the event still falls through to the superclass.
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStart() {
        // Sends a screen view with a fixed screen label on every start, using the tracker for the
        // configured analytics id.
        Tracker t = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
        t.set("&cd", "Some Country");
        t.send(MapBuilder.createAppView().build());
        super.onStart();
    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());

        super.onStop();
    }
}
