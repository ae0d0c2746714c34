/*
 * On start it reads the stored localization id; a non-zero id forwards to MainActivity with that
 * city and finishes without loading the layout. Otherwise it shows the continent list. A tap
 * pushes ListCountry onto the back stack, and a back stack listener hides the list while a country
 * list shows. When the stack empties, the listener shows the list again with its title.
 */
package com.galralio.travall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galralio.travall.Helper.mSaveData;

/**
 * The launcher: with a stored city it goes straight to MainActivity, otherwise it lists the
 * continents and puts the chosen one's ListCountry in the container.
 */
public class MainFragCountry extends ActionBarActivity {

    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int city_id = new mSaveData(getApplicationContext()).loadLOCALIZATION_ID();
        // loadLOCALIZATION_ID returns 0 when nothing is stored, so 0 means no city has been chosen
        // yet.
        if (city_id != 0) {
            Intent it = new Intent(getApplicationContext(), MainActivity.class);
            it.putExtra("city_id", city_id);
            startActivity(it);
            finish();
            // The return keeps the rest of onCreate from running on an activity that is finishing.
            return;
        }

        setContentView(R.layout.main_frag_country);
        setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
        getSupportActionBar().setTitle(getString(R.string.main_choose_continent));

        final String[] continents = getResources().getStringArray(R.array.main_continents);
        lv = (ListView) findViewById(R.id.listView1);
        // The adapter shows the array's strings in order, so a row's position indexes both the
        // continent name and its id.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, continents));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Continent ids follow the array's order from 1.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ListCountry.newInstance(continents[position], position + 1))
                        .addToBackStack(null).commit();
            }
        });

        // The continents show only while no country list is on the back stack.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means no ListCountry is shown; e.g. after one tap the count is 1
                // and the list is hidden.
                boolean top = getSupportFragmentManager().getBackStackEntryCount() == 0;
                lv.setVisibility(top ? View.VISIBLE : View.GONE);
                if (top) {
                    getSupportActionBar().setTitle(getString(R.string.main_choose_continent));
                    // Resets the bar only when the stack is empty; while entries remain, the title
                    // and the up arrow are left as they are.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        });
    }
}
