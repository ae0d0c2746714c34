/*
 * Shows a map centred on a position passed in the intent and tracks the device location into the
 * shared MainActivity.my_coords. On a button press it fetches the places around those coordinates
 * and draws them as clustered markers. onCreate sets up the map only when Google Play services are
 * available; otherwise it shows the error dialog and leaves mMap null. getLastLocation seeds
 * my_coords from a cached fix, and the listener registered in onResume (removed in onPause) keeps
 * it current from GPS and network fixes. Mreq needs my_coords to be non-null; its success callback
 * refills data and calls setUpClusterer, which builds a new ClusterManager and fills it through
 * addItems.
 */
package com.galralio.travall.tab.more_contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galralio.travall.Cluster.ClusterManager;
import com.galralio.travall.Cluster.DefaultClusterRenderer;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.MyItem;
import com.galralio.travall.response.ResGetPlacesByParam;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Date;

public class FMapPlace extends ActionBarActivity {

	// ** Places loaded around the current location
	ArrayList<EPlace> data = new ArrayList<EPlace>();
	Button btnF;
	Button btnPl;
	GoogleMap mMap;
	/**
	 * Map centre from the "lat" and "lon" intent extras, with fixed fallbacks when an extra is
	 * absent.
	 */
	Double lat;
	Double lon;
	
	EPlace place;
	MHelper mh;
	Toolbar mActionBarToolbar;
	/**
	 * Last cached fix found by getLastLocation, stored through setCurrentLocation.
	 */
	private LatLng currentLocation;
	/**
	 * Created only in Mreq, just before the request is sent, so each API callback that cancels it
	 * finds it non-null.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Replaced by a new instance on every successful load; the custom renderer reads it in its
	 * constructor.
	 */
	private ClusterManager<MyItem> mClusterManager;
	private LocationManager locationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_map);
		mh=new MHelper(this);
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

		// All map and toolbar setup below depends on this check; when it fails, mMap stays null
		// and button1 gets no listener.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

		if (status != ConnectionResult.SUCCESS) {

			// Request code passed to the Play services error dialog so its result can be told
			// apart in an activity result.
			int requestCode = 10;
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
			dialog.show();

		} else {
			
			setSupportActionBar(mActionBarToolbar);
			getSupportActionBar().setTitle(getString(R.string.map));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			
			// ** Google maps initialze part
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			
			lat = this.getIntent().getDoubleExtra("lat", 25);
			lon = this.getIntent().getDoubleExtra("lon", 55);
			String title = this.getIntent().getStringExtra("title");
			mMap.getUiSettings().setCompassEnabled(true);
			mMap.getUiSettings().setMyLocationButtonEnabled(true);
			// Turns on the blue-dot layer that the compass and my-location button rely on.
			mMap.setMyLocationEnabled(true);
			findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Loads the places around my_coords, not around the intent's lat/lon.
					Mreq();
					
				}
			});
			mh.setUpMap(mMap, new LatLng(lat, lon), title);

			// ** Here we will try to pull the last known location from
			// the best available provider
			getLastLocation();

		}

	}

	/**
	 * Seeds MainActivity.my_coords from the best enabled provider's cached fix. When no provider
	 * is enabled or no fix is cached, it only logs, and my_coords keeps its earlier value; if that
	 * value is null, Mreq later shows a toast instead of requesting.
	 */
	public void getLastLocation() {
		String provider = getBestProvider();
		Location lastcur = null;
		// No enabled provider available
		if (provider == null){
			Log.e("error gps", "Turn on geolocation");
			
		}else {
			 lastcur = locationManager.getLastKnownLocation(provider);
		}
		if (  lastcur!= null ) {
			// ** Get the current location
			currentLocation =
				new LatLng(locationManager.getLastKnownLocation(provider).getLatitude(), locationManager.getLastKnownLocation(provider).getLongitude());

			// ** We will log the values
			Log.e("cord_last", currentLocation.latitude + " " + currentLocation.longitude + "");
			 // Written to the shared static so Mreq can build its query from it even before the
			 // live listener reports a fix.
			 MainActivity. my_coords = new LatLng(currentLocation.latitude, currentLocation.longitude);
			 setCurrentLocation(currentLocation);

		} else {
			// ** Location not acquired
			Log.e("error gps", "Location not yet acquired");
		}
	}
	/**
	 * With no power or accuracy requirement any provider qualifies; enabledOnly is true, so null
	 * comes back when no provider is enabled.
	 */
	public String getBestProvider() {
		Criteria criteria = new Criteria();
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		criteria.setAccuracy(Criteria.NO_REQUIREMENT);

		return locationManager.getBestProvider(criteria, true);
	}
	

	/**
	 * Copies the coordinates into a new LatLng held in currentLocation and logs them.
	 */
	public void setCurrentLocation(LatLng location) {

		Double currLatitude = location.latitude;
		Double currLongitude = location.longitude;
		currentLocation = new LatLng(currLatitude, currLongitude);

		Log.e("Cur loc", currLatitude + " " + currLongitude + "");
	}

	  /**
	   * Only fixes from the GPS or network provider update my_coords; a null location or one from
	   * any other provider is ignored.
	   */
	  private void showLocation(Location location) {
	        if (location != null) {
	            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
	            	 MainActivity. my_coords = new LatLng(location.getLatitude(), location.getLongitude());
	            } else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
	            	 MainActivity. my_coords = new LatLng(location.getLatitude(), location.getLongitude());
	            }
	        }
	    }
	  /**
	   * Returns "" for null; otherwise it prints four decimals per coordinate plus the fix's date
	   * and time, e.g. a latitude of 25.5 becomes "lat = 25.5000".
	   */
	  private String formatLocation(Location location) {
	        return location == null
	                ? ""
	                : String.format(
	                        "Coordinates: lat = %1$.4f, lon = %2$.4f, time = %3$tF %3$tT",
	                        location.getLatitude(), location.getLongitude(), new Date(
	                                location.getTime()));
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
	        switch (id) {
	            // The toolbar's up arrow, enabled in onCreate, acts as the back button.
	            case android.R.id.home:  onBackPressed();break;
	            default:
	                break;
	        }

		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sends the places-around-me request for MainActivity.my_coords and shows an indeterminate
	 * progress dialog while it runs. Success replaces data and redraws the clusters; string
	 * failures show a toast. Without coordinates, no request is made and no dialog is created.
	 */
	public void Mreq() {
		API api=new API(this, new ICallback() {
			
			@Override
			public void success(Object response) {
				ResGetPlacesByParam result=(ResGetPlacesByParam)response;

				// Clearing first makes each load replace the markers instead of adding to them.
				data.clear();
				data.addAll(result.response);               
	                setUpClusterer();
				Log.e("succes","Localization");
				progressDialog.cancel();
				
			}
			
			@Override
			public void fail(Integer error) {
				progressDialog.cancel();
				Log.e("fail","ResRecommend");
				switch (error) {
				case 0:
					break;
				default:
					break;
				}
			}
			@Override
			public void fail(String error) {
				progressDialog.cancel();
				Log.e("fail","ReqGetCategory");
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
				
			}
		});
		// The callbacks cancel progressDialog, so the dialog must be created before the request in
		// this branch.
		if(MainActivity.my_coords!=null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Please wait...");
	       progressDialog.setIndeterminate(true);
	       progressDialog.show();
		// The query is built from the shared coordinates, formatted by String.valueOf.
		String base_url = "https://admin.placeguide.example/api/get-places-around-me?lat="+String.valueOf(MainActivity.my_coords.latitude)+"&lon="+ String.valueOf(MainActivity.my_coords.longitude);
		api.makeGetRequest1(base_url, null, new ResGetPlacesByParam());
		}else{
			Toast.makeText(this.getApplicationContext(),"Turn on GPS" , Toast.LENGTH_LONG).show();
		}
	}
	
    /**
     * A new ClusterManager is built on every successful load, after the previous one has removed
     * its markers. Camera and marker-click events are routed to it so it can regroup markers when
     * the zoom changes.
     */
    private void setUpClusterer() {
        if (mClusterManager != null) {
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }
        // Initialize the manager with the context and the map.
        // (Activity extends context, so we can pass 'this' in the constructor.)
        mClusterManager = new ClusterManager<MyItem>(this, mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

        // Use the custom renderer, then add the cluster items (markers).
        mClusterManager.setRenderer(new MItemRender());
       
        addItems();
    }

    /**
     * Adds one MyItem per EPlace, using its lat, lon and title; duplicate places become separate
     * items.
     */
    private void addItems() {

      for (EPlace pl : data) {
    	  MyItem offsetItem = new MyItem(pl.lat, pl.lon,pl.title);
          mClusterManager.addItem(offsetItem);
	}
       
    }
    /**
     * Draws each item with its title; it must be built after mClusterManager is assigned, because
     * its constructor passes that field to the superclass.
     */
    class MItemRender extends DefaultClusterRenderer<MyItem> {

        public MItemRender() {
            super(FMapPlace.this, mMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem place, MarkerOptions markerOptions) {
            // Show the place title in the info window.
            markerOptions.title(place.getTitle());
        }
    }
    /**
     * One listener serves both providers, so a single removeUpdates in onPause drops both
     * registrations.
     */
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
          
            // Pushes the newly enabled provider's cached fix at once instead of waiting for the
            // next update.
            showLocation(locationManager.getLastKnownLocation(provider));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
           if (provider.equals(LocationManager.GPS_PROVIDER)) {
           	
           } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
        	
        }
    }};
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Updates come at most every 1000 ms and only after a move of at least 10 m; the
	        // network request below uses the same limits.
	        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10,
	                locationListener);
	        locationManager.requestLocationUpdates(
	                LocationManager.NETWORK_PROVIDER, 1000, 10, locationListener);
	    }
	 @Override
	    public void onPause() {
	        locationManager.removeUpdates(locationListener);
	        super.onPause();
	    }
	 /**
	  * Shows a two-button dialog with the given title and message; "No" dismisses it.
	  */
	 public void messageDefaultDialog(String title,String message) {
			AlertDialog.Builder myDialog=new AlertDialog.Builder(this);
			 myDialog.setTitle(title);
			  myDialog.setMessage(message);
			  myDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int id) {
			    	  dialog.cancel();
			      }
			  });
			  myDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int id) {
				      }
				  });
			  myDialog.show();
		}
	 @Override
		public void onStart() {
		     // Sends a "Map" screen view on each start; onStop reports the stop through
		     // EasyTracker.
		     GoogleAnalytics googleanalytis=GoogleAnalytics.getInstance(this);
		      Tracker t1=googleanalytis.getTracker(this.getString(R.string.analityc_id));
		         // Set screen name.
		         t1.set(Fields.SCREEN_NAME, "Map");
		        
		         // Send a screen view.
		         t1.send(MapBuilder
		             .createAppView().build());
		    super.onStart();
		}
	 @Override
	    public void onStop() {
		      EasyTracker.getInstance(this).activityStop(this);
	        super.onStop();
	    }

}
