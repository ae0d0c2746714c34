/*
 * Hosts the navigation drawer and the fragment container, follows the device location, registers
 * for push messaging and asks the server for nearby promotions to update the tab badge. onCreate
 * sets up the toolbar, drawer toggle, stored user info and GCM registration, then log_out_in_draw
 * builds the drawer for the current login state and loads TabActivity into the container. While
 * the activity is resumed, GPS and network fixes pass through showLocation into my_coords and then
 * mReqPromotion. mReqPromotion sends those coordinates with localization_id and writes the
 * promotion count to TabActivity.bg. Static fields such as login, my_coords and localization_id
 * hold state at process level rather than per instance.
 */
package com.galralio.travall;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.galralio.travall.Helper.DownloadFileAsync;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Helper.notification.AlertDialogManager;
import com.galralio.travall.Helper.notification.ConnectionDetector;
import com.galralio.travall.Helper.notification.WakeLocker;
import com.galralio.travall.Place.PromoutionEntityActivity;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.api.Instruments;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPromoutions;
import com.galralio.travall.data.EUser;
import com.galralio.travall.profile.MyProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResPromotions;
import com.galralio.travall.sliderPannel.LoyaltyProgramme;
import com.galralio.travall.sliderPannel.MainPanelAbout;
import com.galralio.travall.sliderPannel.TravallBlog;
import com.galralio.travall.tab.TabActivity;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

    StringBuilder sbGPS = new StringBuilder();
    StringBuilder sbNet = new StringBuilder();
    /**
     * Last fix taken from either provider. It stays null until the first fix, and mReqPromotion
     * sends nothing while it is null.
     */
    public static LatLng my_coords;
    /**
     * Set only by getLastLocation and setCurrentLocation, never by the listener fixes.
     */
    private LatLng currentLocation;
    DrawerLayout drawerLayout;
    private LocationManager locationManager;
    mSaveData msd;
    /**
     * 1 when the drawer was last built for a signed-in user, 0 otherwise. onResume compares it
     * with the stored user info to decide whether the drawer must be rebuilt.
     */
    public static Integer login = 0;
    ListView lv_navigation_drawer;
    ResAuth auth;
    /**
     * City id sent as loc_id. onCreate fills it from getIntExtra, which returns a primitive
     * default, so it is non-null before any location request is made.
     */
    public static Integer localization_id;
    private CharSequence mTitle;
    public static ArrayList<EUser> i_follow = new ArrayList<>();
    MHelper mh;
    public static Integer by_travall = 0;
    /**
     * Keys of each drawer row map. SimpleAdapter pairs them by position with textView1 and
     * imageView1.
     */
    final String ATTRIBUTE_NAME_TEXT = "text";
    final String ATTRIBUTE_NAME_IMAGE = "image";
    private ActionBarDrawerToggle toggle;
    AlertDialog adShare;
    String ss_share;
    public static String finalVideoPath;
    public static Integer badge_size;
    public static ImageLoader mainImageLoader;

    AlertDialogManager alert = new AlertDialogManager();
    ConnectionDetector cd;
    /**
     * Registered in gcm_helper for the DISPLAY_MESSAGE action and unregistered in onDestroy. It
     * takes the wake lock and releases it at once, without reading the intent.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(getApplicationContext());

            WakeLocker.release();
        }
    };
    String google_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mh = new MHelper(this);
        msd = new mSaveData(this);
        // Exposed as a static field so other screens can reuse the loader that MHelper configured.
        mainImageLoader = mh.init_image_loader();

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Falls back to the stored city when the launching intent carries no city_id; mReqPromotion
        // appends this value to every request, so it must be set before any location update arrives.
        localization_id = getIntent().getIntExtra("city_id", msd.loadLOCALIZATION_ID());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTitle = getTitle();
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        toggle.setDrawerIndicatorEnabled(true);

        lv_navigation_drawer = (ListView) findViewById(R.id.lv_navigation_drawer);

        // Must be loaded before log_out_in_draw, which reads this field to choose between the
        // signed-in and signed-out drawer.
        auth = msd.load_USER_INFO();

        // Replaces the activity-scoped helper with one bound to the application context. Every
        // later load and save in this class goes through this instance.
        msd = new mSaveData(getApplicationContext());
        google_id = msd.loadMyId();

        gcm_helper();

        // Builds the drawer and commits TabActivity as the first screen.
        log_out_in_draw();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home icon to open or close the drawer, so they never
        // reach the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after state restore so the drawer indicator matches whether the drawer is open.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        // Stops both providers while the activity is hidden, so no fixes arrive and no promotion
        // requests are sent in the background.
        locationManager.removeUpdates(locationListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("onResume", "MainActivty");
        // Minimum interval of 1000 ms and minimum distance of 10 m. Both providers feed the same
        // listener, so a fix from either one can start a request.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,
                locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10,
                locationListener);

        // The drawer is rebuilt only when the login state has changed. That means a stored user
        // with an id while login is 0, or no stored user while login is 1. A stored user with a
        // null id while login is 1 matches neither test, so the drawer is left as it is.
        auth = msd.load_USER_INFO();
        if (auth != null && auth.id != null && login == 0)
            log_out_in_draw();

        if (auth == null && login == 1)
            log_out_in_draw();

    }

    public void log_out_in_draw() {

        // Signed-out labels. They differ from texts2 only at index 5, and img1 from img2 only in
        // the login versus logout icon. All four arrays must stay the same length and order,
        // because row i pairs texts[i] with img[i] and the click switch acts on the position.
        String[] texts1 = {getString(R.string.title_section1), getString(R.string.title_section2),
                getString(R.string.title_section8), getString(R.string.title_section3),
                getString(R.string.title_section4), getString(R.string.title_section55),
                getString(R.string.title_section6), getString(R.string.title_section7)};

        String[] texts2 = {getString(R.string.title_section1), getString(R.string.title_section2),
                getString(R.string.title_section8), getString(R.string.title_section3),
                getString(R.string.title_section4), getString(R.string.title_section5),
                getString(R.string.title_section6), getString(R.string.title_section7)};

        int[] img1 = {R.drawable.home, R.drawable.my_profile_icn, R.drawable.travall_blog_icn,
                R.drawable.loyality_program_icn, R.drawable.support_icn, R.drawable.login_icn,
                R.drawable.change_country_icn, R.drawable.share_travall_icn};

        int[] img2 = {R.drawable.home, R.drawable.my_profile_icn, R.drawable.travall_blog_icn,
                R.drawable.loyality_program_icn, R.drawable.support_icn, R.drawable.logout_icn,
                R.drawable.change_country_icn, R.drawable.share_travall_icn};

        ArrayList<Map<String, Object>> data = new ArrayList<>(texts1.length);

        Map<String, Object> m;

        // login is set here, so onResume compares against the state this drawer was actually built
        // from.
        if (auth != null && auth.id != null) {
            login = 1;
            for (int i = 0; i < texts2.length; i++) {
                m = new HashMap<>();
                m.put(ATTRIBUTE_NAME_TEXT, texts2[i]);
                m.put(ATTRIBUTE_NAME_IMAGE, img2[i]);
                data.add(m);
            }
        } else {
            login = 0;
            for (int i = 0; i < texts1.length; i++) {
                m = new HashMap<>();
                m.put(ATTRIBUTE_NAME_TEXT, texts1[i]);
                m.put(ATTRIBUTE_NAME_IMAGE, img1[i]);
                data.add(m);
            }
        }

        String[] from = {ATTRIBUTE_NAME_TEXT, ATTRIBUTE_NAME_IMAGE};
        int[] to = {R.id.textView1, R.id.imageView1};

        SimpleAdapter sAdapter = new SimpleAdapter(this, data, R.layout.input_left_menu, from, to);

        lv_navigation_drawer.setAdapter(sAdapter);
        lv_navigation_drawer.setSelection(0);
        lv_navigation_drawer.setItemChecked(0, true);

        // Every rebuild, including the one triggered from onResume, puts a fresh TabActivity in
        // the container and returns the user to home.
        Fragment fragment = new TabActivity();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

        // Each position matches the fixed array order: home, profile, blog, loyalty, about,
        // login/logout, change country, share.
        lv_navigation_drawer.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                drawerLayout.closeDrawer(lv_navigation_drawer);

                Fragment fragment = null;
                switch (position) {
                    case 0:
                        mTitle = getString(R.string.title_section1);
                        fragment = new TabActivity();

                        break;
                    case 1:
                        mTitle = getString(R.string.title_section2);

                        // The user info is reloaded at click time, so a sign-in completed on
                        // another screen is seen. Without an id, the stored user is cleared and
                        // the authorization screen is shown.
                        auth = msd.load_USER_INFO();
                        if (auth != null && auth.id != null) {

                            fragment = new MyProfileNew();
                        } else {

                            fragment = new Authorization();
                            msd.saveUSER_INFO(null);
                        }

                        break;
                    case 2:

                        mTitle = getString(R.string.title_section8);

                        fragment = new TravallBlog();

                        break;
                    case 3:

                        mTitle = getString(R.string.title_section3);

                        fragment = new LoyaltyProgramme();

                        break;
                    case 4:

                        mTitle = getString(R.string.title_section4);

                        fragment = new MainPanelAbout();

                        break;

                    case 5:

                        mTitle = getString(R.string.title_section5);

                        // When signed in, this clears the stored user and starts a new
                        // MainActivity, then finishes this one, so the new instance builds the
                        // signed-out drawer. fragment stays null, so no transaction runs.
                        auth = msd.load_USER_INFO();
                        if (auth != null && auth.id != null) {
                            msd.saveUSER_INFO(null);
                            Intent tr = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(tr);
                            finish();
                        }
                        else {
                            fragment = new Authorization();
                            msd.saveUSER_INFO(null);
                        }

                        break;

                    case 6:

                        // The local mSaveData hides the field inside this case. Saving
                        // localization id 0 before opening MainFragCountry makes the next start
                        // fall back to 0 when no city_id extra is passed.
                        mTitle = getString(R.string.title_section5);

                        Intent itr = new Intent(getApplicationContext(), MainFragCountry.class);

                        mSaveData msd = new mSaveData(getApplicationContext());
                        msd.saveLOCALIZATION_ID(0);
                        startActivity(itr);
                        finish();

                        break;
                    case 7:
                        // fragment and mTitle are left unchanged, so the current screen stays and
                        // the previous title is set again below.
                        messageDialogShare();
                        break;
                    default:
                        break;
                }

                setTitle(mTitle);

                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
                }

            }
        });

        // Lets the toggle follow drawer slides so its icon animates with the drawer.
        drawerLayout.setDrawerListener(toggle);

        // Every rebuild resets the title to home, matching the TabActivity just committed.
        mTitle = getString(R.string.title_section1);
        setTitle(mTitle);
    }

    // ///MAPS

    public void getLastLocation() {
        // Uses the best enabled provider's cached fix. If there is no provider or no cached fix,
        // it only logs. Otherwise it sets my_coords and currentLocation and requests promotions.
        Location lastcur = null;

        String provider = getBestProvider();

        if (provider == null) {
            Log.e("error gps", "Turn on geolocation");
        } else {
            lastcur = locationManager.getLastKnownLocation(provider);
        }

        if (lastcur != null) {
            // Getting current location
            currentLocation = new LatLng(locationManager.getLastKnownLocation(provider)
                    .getLatitude(), locationManager.getLastKnownLocation(provider).getLongitude());

            Log.e("cord_last", String.valueOf(currentLocation.latitude) + " "
                    + String.valueOf(currentLocation.longitude));

            my_coords = new LatLng(currentLocation.latitude, currentLocation.longitude);

            mReqPromotion();

            setCurrentLocation(currentLocation);

        } else {
            Log.e("error gps", "Location not yet acquired");
        }

    }

    /**
     * With no power or accuracy requirement, any enabled provider can qualify. Passing true limits
     * the choice to enabled providers, so the result is null when none is on.
     */
    public String getBestProvider() {

        Criteria criteria = new Criteria();

        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

        criteria.setAccuracy(Criteria.NO_REQUIREMENT);

        return locationManager.getBestProvider(criteria, true);

    }

    /**
     * Copies the coordinates into a new LatLng and logs them. Nothing is requested from the server
     * here.
     */
    public void setCurrentLocation(LatLng location) {
        Double currLatitude = location.latitude;
        Double currLongitude = location.longitude;

        currentLocation = new LatLng(currLatitude, currLongitude);

        Log.e("Cur loc", String.valueOf(currLatitude) + " " + String.valueOf(currLongitude));
    }

    // ///USER LOCATION
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            showLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

            showLocation(locationManager.getLastKnownLocation(provider));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (provider.equals(LocationManager.GPS_PROVIDER)) {

            } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {

            }
        }
    };

    /**
     * Only fixes tagged gps or network are used; any other provider is ignored. Both branches do
     * the same thing, so each accepted fix sends a request. With both providers active, that is
     * roughly up to two requests per second at the 1000 ms minimum.
     */
    private void showLocation(Location location) {

        if (location != null) {

            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {

                my_coords = new LatLng(location.getLatitude(), location.getLongitude());

                mReqPromotion();

            } else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                my_coords = new LatLng(location.getLatitude(), location.getLongitude());

                mReqPromotion();
            }
        }
    }

    /**
     * Returns an empty string for null. Latitude and longitude get four decimals and the time gets
     * ISO date plus hh:mm:ss, so 55.75123 becomes 55.7512.
     */
    private String formatLocation(Location location) {
        if (location == null)
            return "";
        return String.format("Coordinates: lat = %1$.4f, lon = %2$.4f, time = %3$tF %3$tT",
                location.getLatitude(), location.getLongitude(), new Date(location.getTime()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent, and therefore jump_to_promoution, still sees the
        // intent that first started the activity.
        super.onNewIntent(intent);

        Log.e("int", "onNewIntent");
    }

    public void jump_to_promoution() {

        Log.e("oresponse", "first_step");

        EPromoutions promo;

        // The extra is skipped when it is absent or is the literal text null, in any case.
        String extras = getIntent().getStringExtra("rString");

        if (extras != null && extras != null && !extras.equalsIgnoreCase("null")) {

            Log.e("oresponse_second_step", extras);

            JSONObject data = null;

            try {
                data = new JSONObject(extras);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            JSONObject resp = null;
            // Accepts either a wrapped form, where a response object holds the promotion, or a
            // flat object: {"response":{...}} maps the inner object, and {...} maps the whole.
            resp = data.optJSONObject("response");

            EPromoutions oresponse = new EPromoutions();

            if (resp == null)
                oresponse = (EPromoutions) Instruments.getObjectFromJson(oresponse, data);
            else
                oresponse = (EPromoutions) Instruments.getObjectFromJson(oresponse, resp);

            Log.e("oresponse", extras);

            promo = oresponse;

            // The promotion and a one-image list built from place_img go through the TRSinglton
            // instance rather than intent extras.
            TRSinglton ms = TRSinglton.getInstance();

            ms.promo = promo;

            EImages img = new EImages();
            img.path = promo.place_img;
            ArrayList<EImages> images = new ArrayList<>();
            images.add(img);
            ms.images = images;

            Intent it = new Intent(getApplicationContext(), PromoutionEntityActivity.class);
            // CLEAR_TOP means that if PromoutionEntityActivity is already in the task, the
            // activities above it are closed instead of another copy being stacked.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }

    }

    /**
     * Checks device and manifest support, then registers the message receiver. An empty stored
     * registration id starts GCM registration; otherwise the id is only logged. The alert branch
     * shows a configuration message instead.
     */
    public void gcm_helper() {

        if ("http://10.0.2.2/gcm_server_php/register.php" != null && "YOUR_GCM_SENDER_ID" != null
                && "http://10.0.2.2/gcm_server_php/register.php".length() != 0
                && "YOUR_GCM_SENDER_ID".length() != 0) {
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            registerReceiver(mHandleMessageReceiver, new IntentFilter(
                    "com.galralio.travall.permission.DISPLAY_MESSAGE"));
            final String regId = GCMRegistrar.getRegistrationId(this);
            if (regId.equals("")) {
                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
            } else {
                if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.
                    Log.e("token", regId);
                } else {
                    Log.e("token", regId);
                    // Only the local flag is set, so the next launch takes the
                    // isRegisteredOnServer branch.
                    GCMRegistrar.setRegisteredOnServer(getApplicationContext(), true);

                }
            }
            Log.e("regId", regId.toString());
        } else {
            alert.showAlertDialog(MainActivity.this, "Configuration Error!",
                    "Please set your Server URL and GCM Sender ID", false);
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered. Any exception here is
        // only logged, so super.onDestroy still runs.
        try {
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        Log.e("UnRegister Receiver Error", "desroy");
        super.onDestroy();
    }

    public void messageDialogShare() {

        // The dialog is kept in adShare so the button handlers can close it. ss_share holds the
        // text the link and plain-text shares send.
        View v = getLayoutInflater().inflate(R.layout.dialog_share, null);

        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        myDialog.setView(v);
        adShare = myDialog.create();
        adShare.show();
        ss_share = getString(R.string.share_app_txt);

        v.findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the app title, text, link and image to ShareAPI with flag 102 and zero
                // place and user ids. This dialog stays open.
                Intent it = new Intent(getApplicationContext(), ShareAPI.class);

                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                it.putExtra("flag", 102);
                it.putExtra("title", getString(R.string.travall_app));
                it.putExtra("desc", ss_share);
                it.putExtra("link", getString(R.string.travall_link));
                it.putExtra("place_id", 0);
                it.putExtra("user_id", 0);
                it.putExtra("img", getString(R.string.img_link));

                startActivity(it);

            }
        });

        v.findViewById(R.id.twit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // exist_app checks the target package before sending. On success, the text goes
                // only to that package and the dialog closes; otherwise a toast is shown and the
                // dialog stays open.
                if (mh.exist_app("com.twitter.android", shareIntent)) {

                    shareIntent.putExtra(Intent.EXTRA_TEXT, ss_share);
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                    if (adShare != null)
                        adShare.cancel();

                } else {
                    Toast.makeText(getApplicationContext(), "Twitter app not installed",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        v.findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent item = new Intent(Intent.ACTION_SEND);
                item.setPackage("com.google.android.gm");
                item.setData(Uri.parse("mailto:"));
                item.setType("text/plain");
                // Returns silently when gmail_installed reports false. The dialog stays open in
                // both cases.
                if (!mh.gmail_installed(item)) return;

                item.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.share_app_email));

                startActivity(item);

            }
        });

        v.findViewById(R.id.insta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                if (mh.exist_app("com.instagram.android", shareIntent)) {

                    // Looks for a cached app_icon.png in the Travall folder of external storage.
                    // If it exists, that image is shared with the hashtag using request code 1. If
                    // not, DownloadFileAsync fetches img_link under the name app_icon. The dialog
                    // is closed on both paths.
                    String iconPath = Environment.getExternalStorageDirectory().toString() + File.separator
                            + "Travall" + File.separator + "app_icon.png";

                    File iconFile = new File(iconPath);
                    if (iconFile.exists()) {

                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(iconFile));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "#TravallWorld");

                        shareIntent.setPackage("com.instagram.android");

                        startActivityForResult(shareIntent, 1);

                        if (adShare != null)
                            adShare.cancel();

                    } else {
                        DownloadFileAsync downnloadObj = new DownloadFileAsync(null, MainActivity.this,
                                0, null, 0, "#TravallWorld");
                        downnloadObj.execute(getString(R.string.img_link), "app_icon", "");
                    }

                    if (adShare != null)
                        adShare.cancel();

                } else {
                    Toast.makeText(MainActivity.this, "Instagram app not installed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        v.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close button only dismisses the dialog and starts nothing.
                adShare.cancel();

            }
        });

    }



    /**
     * Runs only when the stored SHOW_PUSH value is 0 and my_coords is set. With lat 55.75, lon
     * 37.61 and localization_id 3, the query is
     * ?type=coordinates&lat=55.75&lon=37.61&loc_id=3&sort= followed by the voucher_today string.
     */
    public void mReqPromotion() {

        if (msd.loadSHOW_PUSH() == 0) {

            ICallback mICallback = new ICallback() {
                @Override
                public void success(Object response) {
                    ResPromotions res;

                    Log.e("succes", "ReqClients");
                    res = (ResPromotions) response;

                    // A null response or list leaves badge_size and the badge unchanged.
                    if (res == null || res.promotions == null)
                        return;

                    // Kept for TabActivity, which shows it when it rebuilds the badge.
                    badge_size = res.promotions.size();
                    // Four promotions show a visible badge reading 4, and zero hides it. If
                    // TabActivity.bg is null, only badge_size is updated.
                    if (res.promotions.size() != 0) {
                        if (TabActivity.bg != null) {
                            TabActivity.bg.setVisibility(View.VISIBLE);
                            TabActivity.bg.setText(String.valueOf(res.promotions.size()));
                        }
                    } else if (TabActivity.bg != null)
                        TabActivity.bg.setVisibility(View.GONE);

                }

                // Errors are ignored, so the badge keeps its last state after a failed request.
                @Override
                public void fail(Integer error) {

                }

                @Override
                public void fail(String error) {

                }
            };

            API api = new API(this, mICallback);

            String url = "http://admin.tripapp.example/api/get-last-minute-promotions";

            String url2 = null;

                if (my_coords != null) {
                    url2 = "?type=coordinates&lat="
                            + String.valueOf(my_coords.latitude) + "&lon="
                            + String.valueOf(my_coords.longitude) + "&loc_id="
                            + localization_id.toString() + "&sort=" + getString(R.string.voucher_today);

                    url += url2;

                    api.makeGetRequest5(url, null, new ResPromotions());
                }

        }

    }

}
