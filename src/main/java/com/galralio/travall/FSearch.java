/*
 * Runs a search screen over two lists, nearby places and users, which two toggle buttons switch
 * within one ListView. On creation it requests the closest places, using MainActivity's
 * coordinates and localization id, and also all users. Each successful response replaces a static
 * list and stores a shallow clone of it. User queries are filtered locally from users_clone. A
 * place query of exactly two characters runs a server search, and any other length restores plaace
 * from plaace_clone. A tap opens a place in PlaceEntityActivity, or opens a user profile in
 * OtherProfileNew when someone is signed in, and the chosen object is handed over through
 * TRSinglton.
 */
package com.galralio.travall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.adapters.FilterPlaceAdapter;
import com.galralio.travall.adapters.UsersAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EUser;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.request.ReqGetLifeSearch;
import com.galralio.travall.request.ReqLatLotLocId;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetRecommendPlace;
import com.galralio.travall.response.ResGetUsers;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class FSearch extends Fragment implements SearchView.OnQueryTextListener  {
    /**
     * Exactly one toggle is checked at a time: each click handler checks its own button, unchecks
     * the other and swaps the ListView adapter. When tog_rigth is checked, the users list is the
     * active one.
     */
    ToggleButton tog_left ;
    ToggleButton tog_rigth;
    UsersAdapter adapterUsers;
    FilterPlaceAdapter adapterPlace;
    EditText edt_search;
    Boolean flag=false;
    LinearLayout content;
    RelativeLayout main;
    ListView lv;

    /**
     * These lists are static, so they outlive this fragment and every instance shares them.
     * Request callbacks and searches replace the whole list objects rather than editing them in
     * place.
     */
    public static ArrayList<EPlace> plaace=new ArrayList<EPlace>();
    public static ArrayList<EUser> users =new ArrayList<EUser>();

    /**
     * Unfiltered copies taken when each load succeeds. Searches read from these, so a new query
     * starts again from the full result instead of narrowing an already filtered list.
     */
    public static ArrayList<EPlace> plaace_clone=new ArrayList<EPlace>();
    public static ArrayList<EUser> users_clone =new ArrayList<EUser>();

    MenuItem searchItem;

    MHelper mh;
    ResAuth auth;

/**
 * search_line holds the latest place text typed, and be_sl holds the query whose server search
 * returned most recently; MreqLifeSearch compares the two.
 */
String search_line, be_sl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mSaveData msd=new mSaveData(getActivity());
        // auth can be null; the user branch of the click handler and mReqUser check both auth and
        // auth.id before using them.
        auth=msd.load_USER_INFO();
        mh=new MHelper(getActivity());
        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.search));

        setHasOptionsMenu(true);
        ((ActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View rootView = inflater.inflate(R.layout.template_lv, container, false);

        main= (RelativeLayout) rootView.findViewById(R.id.main_ll);
        content= (LinearLayout) rootView.findViewById(R.id.content_ll) ;
        LinearLayout panel=(LinearLayout) rootView.findViewById(R.id.relativeLayout2);
        panel.setVisibility(View.VISIBLE);
        lv=(ListView) rootView.findViewById(R.id.listView1);

        // Both adapters are built once, over the lists as they stand now. Places are shown first,
        // which matches tog_left being checked at the end of this method.
        adapterPlace =new FilterPlaceAdapter(getActivity(),plaace,0);
        adapterUsers=new UsersAdapter(getActivity(),users,0);

        lv.setAdapter(adapterPlace);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // tog_rigth is assigned further down, but this listener only runs on a tap, and by
                // then the field is set.
                if(tog_rigth.isChecked()){
                    if(auth!=null&&auth.id!=null) {
                        TRSinglton ms = TRSinglton.getInstance();
                        // The chosen user reaches OtherProfileNew through the TRSinglton field,
                        // not through intent extras.
                        ms.user = users.get(position);
                        Intent it = new Intent(getActivity(), OtherProfileNew.class);
                        it.putExtra("title_act", "test");
                        startActivity(it);
                    }else{
                        // With no signed-in user, the container content is replaced by
                        // Authorization, which is given a fresh FSearch. The transaction goes on
                        // the back stack, so back returns to this screen.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container,Authorization.newInstance(new FSearch()))
                                .addToBackStack(null)
                                .commit();
                    }
                }else {
                    Intent it = new Intent(getActivity(), PlaceEntityActivity.class);
                    // With CLEAR_TOP, if PlaceEntityActivity is already in the task, the
                    // activities above it are closed and that existing instance comes forward.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TRSinglton ms = TRSinglton.getInstance();
                    ms.place = plaace.get(position);
                    startActivity(it);
                }
            }
        });
        // Both requests start before the toggle buttons are looked up; their callbacks use only
        // the adapters and layouts assigned above.
        mReqPlace();
        mReqUser();
        tog_left = (ToggleButton) rootView.findViewById(R.id.userProfilePublic);
        tog_rigth = (ToggleButton) rootView.findViewById(R.id.userProfilePrivate);
        tog_rigth.setText(getString(R.string.users));
        tog_rigth.setTextOn(getString(R.string.users));
        tog_rigth.setTextOff(getString(R.string.users));
        tog_rigth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tog_rigth.setChecked(true);
                lv.setAdapter(adapterUsers);
                tog_left.setChecked(false);


            }});
                tog_left.setText(getString(R.string.places));
                tog_left.setTextOn(getString(R.string.places));
                tog_left.setTextOff(getString(R.string.places));
                tog_left.setChecked(true);

                tog_left.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        tog_left.setChecked(true);
                        lv.setAdapter(adapterPlace);
                        tog_rigth.setChecked(false);
                    }});


        // The screen ends with places selected and users unselected, which matches the adapter
        // already set on the list.
        tog_left.setChecked(true);
        tog_rigth.setChecked(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Case-insensitive substring match on each title in plaace_clone: the query "mar" matches
     * "Marina Walk" and "Old Market". An empty query returns every place, since every string
     * contains the empty string.
     */
    public ArrayList<EPlace> searchPlaces( CharSequence s){
        ArrayList<EPlace> found=new ArrayList<EPlace>();
        String str=s.toString();
        for(EPlace place:plaace_clone) {
            String strC=place.title.toLowerCase();
            str=str.toLowerCase();
            if (strC.contains(str)) {
                found.add(place);
            }
        }
        return found;
    }

    /**
     * A user is added when the lowercased query appears in either l_name or f_name; a user who
     * matches both names is still added once. The query "an" matches an f_name of "Dana". An empty
     * query returns all of users_clone.
     */
    public ArrayList<EUser> searchUsers( CharSequence s){
        ArrayList<EUser> found=new ArrayList<EUser>();
        String str=s.toString();
        for(EUser user: users_clone) {
            String strC=user.l_name.toLowerCase();
            String strC1=user.f_name.toLowerCase();
            str=str.toLowerCase();
            if (strC.contains(str)||strC1.contains(str)) {
                found.add(user);
            }
        }
        return found;
    }


    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_category, menu);
        searchItem = menu.findItem(R.id.action_search);
        // The search action view sends each text change to this fragment's onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.search));
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // While the search field is expanded, up does not leave the screen, and the event
                // is still passed on to the superclass.
                if(!searchItem.isActionViewExpanded()) {
                    getActivity().onBackPressed();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        // The toggle state picks the list: users are filtered locally on every keystroke, while
        // places follow the length rule below.
        if(tog_rigth.isChecked()) {
            users=searchUsers(newText);
            adapterUsers.notifyDataSetChanged();
        }else{
            if(tog_left.isChecked()){
                // Stored before any request starts, so a search that is still running can later
                // tell whether the text changed in the meantime.
                search_line=newText;

                // a two-character query starts the server search; other lengths restore the full list
                if(newText.length()==2) {
                    MreqLifeSearch(newText);
                } else {
                    // This is a shallow copy, so reassigning plaace later leaves plaace_clone
                    // unchanged, while the EPlace objects themselves are shared.
                    plaace=(ArrayList)plaace_clone.clone();
                    adapterPlace.notifyDataSetChanged();
                }
            }
        }

        // Returning true marks the text change as handled.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does nothing more, because results already follow each text change.
        return true;
    }


    /**
     * Shows the main_ll loading layout and hides the content until a callback arrives; success and
     * both failure callbacks switch the two back.
     */
    public void mReqPlace() {
        main.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);

        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {
                plaace = (ArrayList<EPlace>)response;
                // The clone is taken once per load, and later place queries reset plaace from it.
                plaace_clone=(ArrayList)plaace.clone();
                Log.e("succes", "ReqGetCategory");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                adapterPlace.notifyDataSetChanged();

            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ReqGetCategory");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String error) {
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                Log.e("fail", "ReqGetCategory");
            }
        });
        ReqLatLotLocId req = new ReqLatLotLocId();
        // Latitude and longitude come from MainActivity.my_coords when it is set, and otherwise
        // from fixed fallback values.
        if(MainActivity.my_coords!=null) {
            req.lat = MainActivity.my_coords.latitude;
            req.lon = MainActivity.my_coords.longitude;
        }else{
            req.lat = 25.0;
            req.lon =55.0;
        }
        // The localization id is read from MainActivity's static field at the moment the request
        // is built.
        req.loc_id=MainActivity.localization_id;

        LatLng coord=MainActivity.my_coords;
        if(coord!=null){
            req.lat=coord.latitude;
            req.lon=coord.longitude;
        }


        api.makePostRequest2("http://admin.tourguide.example/api/get-closest-places", req, new ResGetRecommendPlace(), new EPlace());
    }
    public void mReqUser() {

        main.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);

        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {
                users=(ArrayList)response;

                // The signed-in user is removed by id before the clone is taken, so that user
                // appears neither in the shown list nor in later searches. The loop stops at the
                // first match, so at most one entry is removed.
                if(auth!=null&&auth.id!=null) {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).id.equals(auth.id)) {
                            users.remove(i);
                            break;
                        }
                    }
                }
                users_clone=(ArrayList)users.clone();
                Log.e("succes", "ReqGetCategory");


                // On success the loading state is left alone; the place request's callback is what
                // hides main_ll.
                adapterUsers.notifyDataSetChanged();

            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ReqGetCategory");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String error) {
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                Log.e("fail", "ReqGetCategory");
            }
        });

        api.makeGetRequest2("http://admin.tourguide.example/api/get-users", null, new ResGetUsers(), new EUser());
    }

    /**
     * Sends the query to the server place search and replaces plaace with the result. sentQuery is
     * final so the callback knows which query its response answers. If the user types "dub" while
     * "du" is still pending, search_line has length 3 and be_sl has length 2, so "dub" is searched
     * next. Another two-character text would not trigger a new request, because only the lengths
     * are compared.
     */
    public void MreqLifeSearch(String query) {
        final  String sentQuery= query;
        // Only main is shown here; content stays as it is, unlike during the initial loads.
        main.setVisibility(View.VISIBLE);
        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {
                be_sl=sentQuery;
                main.setVisibility(View.GONE);
                plaace = (ArrayList<EPlace>)response;
                Log.e("succes", "Search="+sentQuery);
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                adapterPlace.notifyDataSetChanged();
                // the query changed while this request was running, search again
                if(!(be_sl.length() == search_line.length())) {
                    MreqLifeSearch(search_line);
                }
            }

            @Override
            public void fail(Integer error) {
                main.setVisibility(View.GONE);
                Log.e("fail", "ReqGetCategory");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String error) {
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                Log.e("fail", "ReqGetCategory");
            }
        });
        ReqGetLifeSearch req = new ReqGetLifeSearch();
        // Spaces are encoded here, as %20; objToGetUrl encodes the other characters.
        if(query.contains(" ")){
            Log.e("contain","containt");
            Log.e("qqq",query);
            query=query.replaceAll(" ", "%20");

            Log.e("qqq",query);
        }
        // req.q carries the %20-encoded text, while sentQuery keeps the raw text for the
        // comparison with search_line.
        req.q=query;
        api.makeGetRequest2("http://admin.tourguide.example/api/search-places", req, new ResGetRecommendPlace(), new EPlace());
    }


    @Override
    public void onStart() {
        Tracker t = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
        // Each start sends a screen view labelled as the search screen, under the configured
        // analytics id.
        t.set("&cd","Search");
        t.send(MapBuilder.createAppView().build());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Reports the host activity's stop to EasyTracker before the superclass handles onStop.
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }





}
