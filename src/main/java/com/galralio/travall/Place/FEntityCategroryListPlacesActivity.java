/*
 * Lists the active places of one category and of all its nested subcategories, for the current
 * localization, sorted by distance from the user when a position is known. The first server reply
 * fills a shared static list and then starts one request for each subcategory in the saved
 * category tree. Later replies are merged into the same list by place id. After each change the
 * list is sorted again and the adapter is notified. Tapping a row puts the place in TRSinglton and
 * opens PlaceEntityActivity. The f_req counter makes sure the subcategory fan-out runs only once.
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
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.PlacesAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqGetPlaceByParam;
import com.galralio.travall.response.ResGetCategory;
import com.galralio.travall.response.ResGetPlacesByParam;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FEntityCategroryListPlacesActivity extends ActionBarActivity {
    Integer cat_id;
    Toolbar mActionBarToolbar;
    ResGetCategory sort_category;
    MHelper mh;
    String title;
    /**
     * Static, so my_sort and the item click reach it through the class. onCreate gives each new
     * screen a fresh instance.
     */
    public static ArrayList<EPlace> listplaces = new ArrayList<EPlace>();
    public ArrayList<EPlace> listplaces_clone = new ArrayList<EPlace>();
    PlacesAdapter adapter;
    LinearLayout ll_content;
    RelativeLayout ll_main;
    ECategory cat;
    /**
     * Counts handled first replies. At 0 the next success or "no data in db" reply starts the
     * subcategory requests, and then sets it to 1.
     */
    int f_req = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_category_activtity);

        mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mActionBarToolbar);

        title = getIntent().getStringExtra("title");
        cat_id = getIntent().getIntExtra("cat_id",0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        mSaveData msd = new mSaveData(this);
        sort_category = msd.load_category();

        mh = new MHelper(this);


        // A new list object, not just a cleared one: the reference check in MRequestPlace relies
        // on each screen owning a distinct list.
        listplaces = new ArrayList<EPlace>();
        listplaces.clear();
        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        ll_main = (RelativeLayout)findViewById(R.id.main_ll);




        ListView lv = (ListView)findViewById(R.id.listView1);
       // The adapter keeps this list, so every later change must be followed by
       // notifyDataSetChanged.
       adapter = new  PlacesAdapter(this,listplaces,0);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent it = new Intent(getApplicationContext(), PlaceEntityActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        TRSinglton ms = TRSinglton.getInstance();
                        // PlaceEntityActivity reads the chosen place from the singleton; no extras
                        // carry it.
                        ms.place = listplaces.get(position);
                        startActivity(it);

            }
        });


        // Finds the opened category so send_arr_req can read its sub-ids. If several entries share
        // the id, the last one wins. If none does, cat stays null and only the category's own
        // places are requested.
        for (ECategory category: sort_category.response) {
             if (cat_id.equals(category.cat_id)){
                 cat = category;
             }
                 }
        MRequestPlace(cat_id);
        Log.e("succes", "ReqGetPlaces");
    }

    /**
     * Requests the places of one category. Each reply is dropped if a newer screen has replaced
     * the static list; otherwise it is filtered and merged into that list.
     */
    public void MRequestPlace(final Integer category_id) {
        // The list of this screen: a later screen replaces the static one, and this screen's late
        // replies must not reach it.
        final ArrayList<EPlace> list = listplaces;
        API api1 = new API(this, new ICallback() {
            @Override
            public void success(Object response) {
                if (list != listplaces) return;
                ResGetPlacesByParam res = (ResGetPlacesByParam) response;
                // Only the first reply to arrive takes this branch, whichever category it belongs
                // to. It drops anything already listed before adding.
                if (f_req==0){
                    listplaces.clear();
                        for (EPlace place: res.response) {
                            // Keeps only places in the current localization whose active flag is
                            // 1.
                            if (MainActivity.localization_id.equals(place.localization_id)&&place.active==1){
                                listplaces.add(place);
                        }
                    }
                        Log.e("listplaces size",String.valueOf(listplaces.size()));
                    Log.e("succes","LocationPlace"+category_id.toString());
                    my_sort();
                    adapter.notifyDataSetChanged();
                    ll_content.setVisibility(View.VISIBLE);
                    ll_main.setVisibility(View.GONE);
                    // Started from inside the first reply, so the subcategory requests go out
                    // after the screen already shows its first results.
                    send_arr_req();
                    f_req++;

                }else{
                    // Later replies only merge. A place is appended when its id is not yet in the
                    // list.
                    for (EPlace place: res.response) {
                        if (MainActivity.localization_id.equals(place.localization_id)&&place.active==1){
                            boolean found = false;
                            Integer index=null;
                            // Linear search by id, stopping at the first match.
                            for (int i=0;i<listplaces.size();i++) {
                                if (listplaces.get(i).id.equals(place.id)){
                                    found = true;
                                    index=i;
                                    break;
                                }
                            }
                            if (found==false){
                                listplaces.add(place);
                            }else{
                                listplaces.remove(index);
                            }
                            }
                    }
                    Log.e("listplaces size",String.valueOf(listplaces.size()));
                    Log.e("succes","LocationPlace"+category_id.toString());
                    my_sort();
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ReqGetPlaceByParam");
                error.intValue();
                ll_content.setVisibility(View.VISIBLE);
                ll_main.setVisibility(View.GONE);

            }

            @Override
            public void fail(String error) {
                if (list != listplaces) return;
                ll_content.setVisibility(View.VISIBLE);
                ll_main.setVisibility(View.GONE);
                // This server message means the category has no places of its own. On the first
                // reply, its subcategories are still requested.
                if(error.equalsIgnoreCase("no data in db")){
                    if (f_req==0) {
                        send_arr_req();
                        f_req++;
                    }
                }else{
                    Toast.makeText(getApplicationContext(),error,Toast.LENGTH_LONG).show();
                }
            }
        });
        ReqGetPlaceByParam param_place = new ReqGetPlaceByParam();
        param_place.id= category_id;
        api1.makeGetRequest(param_place, new ResGetPlacesByParam());
    }

    /**
     * Requests every direct subcategory listed in cat.categories, then each saved category whose
     * parent is one of them, descending further through add_new_req.
     */
    public void send_arr_req(){
        if (cat!=null&&cat.categories!=null) {
            for (Integer sub_id : cat.categories) {
                MRequestPlace(sub_id);
                for (ECategory child : sort_category.response) {
                    if (sub_id.equals(child.parent_id)) {
                        MRequestPlace(child.cat_id);
                        add_new_req(child.cat_id);
                    }
                }

            }
        }
    }

    /**
     * Depth-first walk of the saved tree. It requests each child of parent and then recurses into
     * that child's own children.
     */
    public void add_new_req(Integer parent) {
        for (ECategory child : sort_category.response) {
            if (parent.equals(child.parent_id)) {
                MRequestPlace(child.cat_id);
                add_new_req(child.cat_id);
            }
        }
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

    @Override
    public void onStart() {
        Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(
                getString(R.string.analityc_id));
        // Records the app view under the screen name "Array Place".
        t1.set("&cd", "Array Place");
        t1.send(MapBuilder.createAppView().build());
        super.onStart();

    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(this).activityStop(this);
        super.onStop();
    }

    /**
     * Sorts the shared list by distance from MainActivity.my_coords, nearest first. With no known
     * position the list keeps its arrival order.
     */
    public void my_sort(){
        if (MainActivity.my_coords!=null) {
            for (EPlace place : FEntityCategroryListPlacesActivity.listplaces) {
                if (place.lat != null && place.lon != null) {
                    LatLng endPoint = new LatLng(place.lat, place.lon);
                    place.distance = mh.CalculationByDistance1(MainActivity.my_coords, endPoint);
                } else {
                    // Places without coordinates get distance 0.0, so they sort ahead of every
                    // located place.
                    place.distance = 0.0;
                }
            }

            Collections.sort(FEntityCategroryListPlacesActivity.listplaces, new Comparator<EPlace>() {

                @Override
                public int compare(EPlace c1, EPlace c2) {

                    // Ascending order. For distances 2.5, 0.0 and 1.1, the order becomes 0.0, 1.1,
                    // 2.5.
                    return Double.compare(c1.distance, c2.distance);
                }
            });
        }
    }

}
