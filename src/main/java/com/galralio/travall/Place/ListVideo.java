/*
 * Lists the videos that PlaceEntityActivity has collected for a place. It first rewrites each
 * video URL into the form the player screen uses. The videos are copied into a static list,
 * adjusted in place, and shown through HomeAdapter. A tap puts the chosen video into TRSinglton
 * and opens VideoFromUserEntityActivity.
 */
package com.galralio.travall.Place;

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

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.adapters.HomeAdapter;
import com.galralio.travall.data.EHomeVideo;

import java.util.ArrayList;

public class ListVideo extends ActionBarActivity {
    Toolbar mActionBarToolbar;
    MHelper mh;
    /**
     * Static and replaced on every onCreate; the click listener indexes into it.
     */
    public static ArrayList<EHomeVideo> rec_place = new ArrayList<EHomeVideo>();
    HomeAdapter adapterHome;
    LinearLayout ll_content;
    RelativeLayout ll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_category_activtity);

        mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mActionBarToolbar);

         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.related_videos));

        new mSaveData(this);

        mh = new MHelper(this);


        rec_place = new ArrayList<EHomeVideo>();
        rec_place.clear();
        // Copies references only, so the URL rewriting below also changes the video objects held
        // by PlaceEntityActivity.listvideos.
        rec_place.addAll(PlaceEntityActivity.listvideos);
        for (EHomeVideo video : rec_place) {
            // A URL without the player prefix and with user_id 0 keeps everything from index 18
            // on, behind the prefix. Any other URL goes through MHelper.parser instead.
            if (!video.url.contains("http://player.vimeo.com/video/") && video.user_id==0) {
                // For a 30-character URL, characters 18 to 29 follow the prefix.
                video.url = "http://player.vimeo.com/video/" + video.url.substring(18);
            } else {
                video.url = new MHelper(this).parser(video.url);
            }
        }
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        ll_main = (RelativeLayout)findViewById(R.id.main_ll);
        ll_content.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);

        ListView lv = (ListView)findViewById(R.id.listView1);
        adapterHome = new HomeAdapter(this, rec_place);
        lv.setAdapter(adapterHome);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TRSinglton ms = TRSinglton.getInstance();
                // The player screen reads the selected video from the singleton rather than from
                // intent extras.
                ms.user_video = rec_place.get(position);
                Intent it = new Intent(getApplicationContext(), VideoFromUserEntityActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });
        Log.e("succes", "ReqGetPlaces");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
