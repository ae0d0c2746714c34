/*
 * Shows the subcategories of one category, taken from the locally saved category list, and opens
 * the places list for the subcategory the user taps. The category id and title arrive as intent
 * extras. The saved list is filtered by parent id into a list the adapter shows. The screen also
 * sends a screen view to Google Analytics on start and stops EasyTracker on stop.
 */
package com.galralio.travall.Place;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.adapters.CategoryAdapter;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.response.ResGetCategory;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class FEntityCategoryActivity extends ActionBarActivity {
    Integer cat_id;
    Toolbar mActionBarToolbar;
    String title;
    /**
     * The adapter built below holds this same list, so getCategory refills it in place rather than
     * replacing it.
     */
    ArrayList<ECategory>category = new ArrayList<ECategory>();
    ECategory cur_cat;
    ResGetCategory all_category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_category_activtity);

        mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mActionBarToolbar);

        title = getIntent().getStringExtra("title");
        // Without a "cat_id" extra this is 0, so the screen then lists the categories whose
        // parent_id is 0.
        cat_id = getIntent().getIntExtra("cat_id",0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        mSaveData msd = new mSaveData(this);
        // Every category, top level and nested, as saved by mSaveData; getCategory filters it.
        all_category = msd.load_category();

        // Runs before the adapter is created, so the first layout already holds the filtered rows
        // and no change notification is needed.
        getCategory();
        ListView lv = (ListView)findViewById(R.id.listView1);
        CategoryAdapter adapter = new  CategoryAdapter(this,category);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent item = new Intent(getApplicationContext(), FEntityCategroryListPlacesActivity.class);
                    item.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    item.putExtra("flag", 1);
                    item.putExtra("title", category.get(position).name);
                    // The tapped subcategory's own id becomes the parent the next screen loads
                    // places for.
                    item.putExtra("cat_id", category.get(position).cat_id);
                    startActivity(item);
            }
        });

        LinearLayout ll_content = (LinearLayout)findViewById(R.id.ll_content);
        RelativeLayout ll_main = (RelativeLayout)findViewById(R.id.main_ll);
        // The content layout starts hidden behind main_ll; nothing here loads over the network, so
        // both are switched at once.
        ll_content.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);

    }

    /**
     * Keeps, in saved order, every category whose parent_id equals cat_id; for cat_id 5 and
     * parents [5, 2, 5] the first and third are kept.
     */
    public void getCategory() {
        category.clear();
        for (ECategory cat : all_category.response){
            // Called on the Integer cat_id, so values are compared rather than object identity; a
            // null parent_id never matches.
            if (cat_id.equals(cat.parent_id)){
                category.add(cat);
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
        // "&cd" sets the screen name under which the app view below is recorded.
        t1.set("&cd", "Category");
        t1.send(MapBuilder.createAppView().build());
        super.onStart();

    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(this).activityStop(this);
        super.onStop();
    }

}
