/*
 * Shows the promotions that PlaceEntityActivity has already collected for a place, in a padded
 * list with spaced rows. The list is a static copy made on creation, with nothing fetched here.
 * Tapping a row puts the promotion and a one-entry image list built from its place image into
 * TRSinglton. It then opens PromoutionEntityActivity, which reads them from there.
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
import com.galralio.travall.adapters.PromoutionsAdapter;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPromoutions;
import com.galralio.travall.response.ResGetCategory;

import java.util.ArrayList;

public class ListPromo extends ActionBarActivity {
    Integer place_id;
    Toolbar mActionBarToolbar;
    MHelper mh;
    ResGetCategory sort_category;
    LinearLayout ll_content;
    RelativeLayout ll_main;
    /**
     * Static so the click listener reads it through the class. It is replaced on every onCreate.
     */
    public static ArrayList<EPromoutions> listpromoutions = new ArrayList<EPromoutions>();
    ECategory cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_category_activtity);

        mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mActionBarToolbar);

        place_id = getIntent().getIntExtra("place_id",0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.related_promoution));

        mSaveData msd = new mSaveData(this);
        sort_category = msd.load_category();

        mh = new MHelper(this);


        // A fresh list, filled from PlaceEntityActivity's static promotions, so this screen shows
        // whatever that screen held at the moment this one was created.
        listpromoutions = new ArrayList<EPromoutions>();
        listpromoutions.clear();

        listpromoutions.addAll(PlaceEntityActivity.listpromoutions);

        ll_content = (LinearLayout)findViewById(R.id.ll_content);
        ll_main = (RelativeLayout)findViewById(R.id.main_ll);
        // The data is already in memory, so the content is shown and main_ll hidden right away.
        ll_content.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);


        ListView lv = (ListView)findViewById(R.id.listView1);
        // Divider and padding are given in dp and converted to pixels through MHelper, so the
        // spacing is the same across screen densities.
        lv.setDividerHeight(mh.picselsFromDP(4));
        lv.setPadding(mh.picselsFromDP(10), mh.picselsFromDP(10), mh.picselsFromDP(10), mh.picselsFromDP(10));
        PromoutionsAdapter adapter = new  PromoutionsAdapter(this, listpromoutions);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long who) {
                TRSinglton ms = TRSinglton.getInstance();
                ms.promo = ListPromo.listpromoutions.get(position);
                EImages img = new EImages();
                // The promotion's place image becomes the single image the detail screen receives.
                img.path = ListPromo.listpromoutions.get(position).place_img;
                ArrayList<EImages> promo_images = new ArrayList<EImages>();
                promo_images.add(img);
                // Both the promotion and its image list must be in the singleton before the detail
                // screen starts.
                ms.images = promo_images;
                Intent it = new Intent(getApplicationContext(), PromoutionEntityActivity.class);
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
