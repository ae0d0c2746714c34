/*
 * Activity form of the country list: it shows the active, non-deleted localizations whose
 * parent_id equals the id passed in the intent, using PlaceVideListAdapter. It takes the
 * localization data from the static ListCountry.country rather than from the intent, so that field
 * has to be filled before this activity starts. onCreate installs the toolbar, reads the extras,
 * runs findCity and then binds the adapter to the filled list. A tap saves the item's id, then
 * either plays its video or finishes and opens MainActivity. onStart and onStop report analytics.
 */
package com.galralio.travall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.FullScreenPortrait;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.adapters.PlaceVideListAdapter;
import com.galralio.travall.data.LocalizationList;
import com.galralio.travall.response.ResGetLocalizationList;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class DevCountryVideo extends ActionBarActivity {

    ArrayList<LocalizationList> arrayCity=new ArrayList<LocalizationList>();
    final String ATTRIBUTE_NAME_TEXT = "text";
    String url_video="http://player.vimeo.com/video/";
    String title;
    Integer id_country;
    ResGetLocalizationList country;


    RelativeLayout ll_main;
    LinearLayout ll_content;
    PlaceVideListAdapter adapter;
    Toolbar mActionBarToolbar;

    public DevCountryVideo() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_category_activtity);
        // setSupportActionBar has to come before the getSupportActionBar calls below, because
        // those calls configure this toolbar.
        mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mActionBarToolbar);

        title = getIntent().getStringExtra("name");
        // Falls back to 0 when the extra is missing, and then only entries with parent_id 0 pass
        // the filter.
        id_country=getIntent().getIntExtra("id",0);
        // This value comes from a static field, so it has to be non-null by the time findCity
        // runs.
        country= ListCountry.country;


        getSupportActionBar().setTitle(title);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView lv=(ListView)findViewById(R.id.listView1);


        ll_content= (LinearLayout) findViewById(R.id.ll_content);
        ll_main= (RelativeLayout) findViewById(R.id.main_ll);
        findCity();

        // The adapter receives the same arrayCity instance that findCity has just filled.
        adapter=new PlaceVideListAdapter(this,arrayCity,null,null);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mSaveData msd=new mSaveData(getApplicationContext());
                msd.saveLOCALIZATION_ID(arrayCity.get(position).id);

                // A video that is null or empty falls through to MainActivity; only a non-empty
                // string opens FullScreenPortrait with that url.
                if(arrayCity.get(position).video!=null&&!arrayCity.get(position).video.isEmpty()){
                    Intent it=new Intent(getApplicationContext(), FullScreenPortrait.class);
                    it.putExtra("city_id",arrayCity.get(position).id);
                    it.putExtra("url",arrayCity.get(position).video);
                    startActivity(it);
                }else{
                    Intent it=new Intent(getApplicationContext(), MainActivity.class);
                    it.putExtra("city_id",arrayCity.get(position).id);
                    // Finishing first takes this activity off the back stack, so back from
                    // MainActivity does not return here.
                    finish();
                    startActivity(it);
                }
            }
        });

        ll_content.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
    }


    /**
     * Applies the same filter as the fragment version: not deleted, active, and parent_id equal to
     * id_country. With id_country 7, an active entry with parent_id 7 is listed, while one marked
     * is_deleted is dropped even though its parent_id matches. The list is cleared first so that a
     * second call does not duplicate rows.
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
                // Up behaves like back here, and the event still reaches the superclass.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStart() {
        // Each start sends a screen view with a fixed screen label under the configured analytics
        // id.
        Tracker t = GoogleAnalytics.getInstance(DevCountryVideo.this).getTracker(getString(R.string.analityc_id));
        t.set("&cd", "Some Country");
        t.send(MapBuilder.createAppView().build());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Tells EasyTracker that this activity has stopped, before the superclass handles onStop.
        EasyTracker.getInstance(DevCountryVideo.this).activityStop(DevCountryVideo.this);
        super.onStop();
    }
}
