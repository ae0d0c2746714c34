/*
 * Fetches promotions from a web API for the period picked in a spinner, then shows them as a flat
 * list or, for the "all" period, grouped by weekday in a sticky scroll view. onCreateView wires
 * the spinner so each selection calls mReqPromotion. On success that request drops expired
 * promotions into the static data list, sorts them by distance when the user's position is known,
 * and picks the display. find_allday sorts promotions into seven day buckets through set_param,
 * and add_place builds a header and rows for each non-empty bucket. Tapping any row stores the
 * promotion and a one-image list on TRSinglton before opening PromoutionEntityActivity.
 */
package com.galralio.travall.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.PromoutionEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.PromoutionsAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EDays;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPromoutions;
import com.galralio.travall.response.Array2Promo;
import com.galralio.travall.response.ResPromotions;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class FVoucher extends Fragment {

	/**
	 * Static, so the list outlives this fragment and is shared by every FVoucher. The adapter is
	 * built on this same list object, so the list is cleared and refilled in place; reassigning it
	 * would leave the list view on the old contents.
	 */
	public static ArrayList<EPromoutions> data = new ArrayList<EPromoutions>();
	PromoutionsAdapter adapter;
	ListView lv;
	TextView txt_not_voucher;
	String voucher_by;
	mSaveData msd;
	RelativeLayout ll_no_internet;
	RelativeLayout main;
	ImageLoader imageLoader;
	/**
	 * Prefix that add_place puts before each promotion's place_img to form the image address; the
	 * request address in mReqPromotion is a separate local variable that hides this field.
	 */
	String url = "http://admin.tourguide.example/images/places/";
	
	/**
	 * Runs when the pager shows or hides this page. On show it sets the action bar title, hides
	 * the voucher tab's badge through TabActivity's static bg and saves 1 through saveSHOW_PUSH.
	 * msd is created here if missing because this callback can arrive before onCreateView has set
	 * it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			 if (isVisibleToUser) 
			 {
				 	Log.e("FVoucher", "VISIBLE");
				    ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.latest_deals));
					(TabActivity.bg).setVisibility(View.GONE);
					if (msd == null) {
						msd = new mSaveData(getActivity());
					}		
					msd.saveSHOW_PUSH(1);
			 }
	}
	
	LinearLayout content;
	StickyScrollView sc;
	LinearLayout ll_gal;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.lv_voucher, container, false);
		
		imageLoader = MainActivity.mainImageLoader;
		// Positions 0, 1 and 2 of these labels map to the today, tomorrow and all request values
		// in the selection listener below.
		String[] data_spin = { "Today", "Tomorrow", "By Date" };
		msd = new mSaveData(getActivity());
		main = (RelativeLayout)v.findViewById(R.id.main_ll);
		content = (LinearLayout)v.findViewById(R.id.content_ll);
		ll_no_internet = (RelativeLayout) v.findViewById(R.id.ll_no_internet);
		lv = (ListView) v.findViewById(R.id.listView1);
		sc = (StickyScrollView)v.findViewById(R.id.scrollView1);
		ll_gal = (LinearLayout)v.findViewById(R.id.ll_gal);
		voucher_by = data_spin[0];
		
		ArrayAdapter<String> adapter_spin = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, data_spin);
		adapter_spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
		Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);
		spinner.setAdapter(adapter_spin);
		spinner.setPrompt("Title");
		// Each selection starts a new request; the string resources give the value sent as the
		// sort parameter and tested later to choose between the list and the grouped view.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {
					mReqPromotion(getString(R.string.voucher_today));
				} else if (position == 1) {
					mReqPromotion(getString(R.string.voucher_tomorrow));
				} else {
					mReqPromotion(getString(R.string.voucher_all));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		txt_not_voucher = (TextView) v.findViewById(R.id.textView_not_exist);
		// Built on the static data list, so a click position indexes data directly and
		// notifyDataSetChanged is enough after a refill.
		adapter = new PromoutionsAdapter(getActivity(), data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TRSinglton ms = TRSinglton.getInstance();
				ms.promo = data.get(position);
				
				
				// Only the place image goes to the detail screen, wrapped in a one-element list
				// stored on TRSinglton next to the promotion; the path is stored without the url
				// prefix.
				EImages img = new EImages();  //create
				img.path = data.get(position).place_img; //set
				ArrayList<EImages> images = new ArrayList<EImages>(); //create
				images.add(img);  //add
				ms.images = images; //set

				Intent it = new Intent(getActivity(),
						PromoutionEntityActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
		});
		spinner.setSelection(0);
		return v;
	}
	
	/**
	 * Skipped when the fragment is not attached, since the views and getActivity() are needed.
	 * Both result views are hidden and main is shown as the loading state until a callback
	 * replaces it. The date value is sent as the sort parameter and also picks the layout on
	 * success.
	 */
	public void mReqPromotion(final String date) {
		if(isAdded()) {
		lv.setVisibility(View.GONE);
		sc.setVisibility(View.GONE);
		main.setVisibility(View.VISIBLE);
		
		API api = new API(getActivity(), new ICallback() {

			@Override
			public void success(Object response) {
				// Checked again because the response can arrive after the fragment is detached,
				// when getActivity() and getString would not work.
				if(isAdded()) {
				Log.e("succes", "ReqClients");
				ResPromotions result = (ResPromotions) response;
				MHelper mh = new MHelper(getActivity());
				// Refilled from scratch on every success. A promotion is kept only if now is no
				// later than its dt_to (converted by MHelper), so one ending exactly now still
				// shows.
				data.clear();
				Date time = Calendar.getInstance().getTime();
				for (EPromoutions epr : result.promotions)
					if (time.getTime() <= mh.ConvertToDate(epr.dt_to).getTime())
						data.add(epr);

				// Distances are only computed when my_coords is known; otherwise the server order
				// is kept. The sort is ascending, so the nearest place comes first.
				if (MainActivity.my_coords != null) {
					for (EPromoutions promo : FVoucher.data) {
						LatLng latlng_1 = new LatLng(promo.place_lat,
								promo.place_lon);
						promo.distance = mh.CalculationByDistance1(
								MainActivity.my_coords, latlng_1);
					}

					Collections.sort(data,
							new Comparator<EPromoutions>() {
								@Override
								public int compare(EPromoutions c1,
										EPromoutions c2) {
									return Double.compare(c1.distance,
											c2.distance);
								}
							});
				}
				
				// A date of "all", in any letter case, builds the grouped weekday view inside sc;
				// any other value refreshes the adapter and shows the flat list. Both branches
				// turn the loading view INVISIBLE.
				if(date.equalsIgnoreCase("all")) {
				find_allday(date);
				sc.setVisibility(View.VISIBLE);
				main.setVisibility(View.INVISIBLE);
				
			    } else {
					date.equals(getString(R.string.voucher_today));
			    	adapter.notifyDataSetChanged();
			    	lv.setVisibility(View.VISIBLE);
					main.setVisibility(View.INVISIBLE);
			    }
				}
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ReqClients");
				lv.setVisibility(View.VISIBLE);
				main.setVisibility(View.INVISIBLE);
				if(error == -1) {
					ll_no_internet.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ll_no_internet.setVisibility(View.GONE);
							lv.setVisibility(View.GONE);
							main.setVisibility(View.VISIBLE);
							mReqPromotion(date);
						}
					});
					
				}
			}

			@Override
			public void fail(String error) {
				lv.setVisibility(View.VISIBLE);
				main.setVisibility(View.INVISIBLE);
			}
		});

		// Built from the localization and the chosen period, giving a query such as
		// "?loc_id=5&sort=all" for localization 5.
		String url = "http://admin.tourguide.example/api/get-last-minute-promotions";
		url+= "?loc_id=";
		url+= MainActivity.localization_id.toString();
		url+= "&sort=";
		url+= date;
		
		api.makeGetRequest5(url, null, new ResPromotions());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart() {

		// Sends an app-view hit with the screen name "Latest Deals" each time the fragment starts.
		Tracker t1 = GoogleAnalytics.getInstance(getActivity())
				.getTracker(getString(R.string.analityc_id));
		t1.set("&cd", "Latest Deals");
		t1.send(MapBuilder.createAppView().build());

		super.onStart();

	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		super.onStop();

	}	
	
	public void find_allday(String date) {
		// Removes earlier groups first, so repeated "all" requests do not stack headers and rows.
		ll_gal.removeAllViews();
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE",Locale.US); 
		Date d = new Date();
		String dayOfTheWeek = sdf.format(d);
		// day of the week, Monday = 0
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
		// Calendar counts Sunday as 1, so Monday 2 becomes 0 and Sunday 1 becomes -1, which wraps
		// to 6. Thursday (5) gives 3.
		if (day < 0) {
			day += 7;
		}
		
		Log.e("dayOfTheWeek", dayOfTheWeek);
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		SimpleDateFormat formatter_month = new SimpleDateFormat("MMMM",Locale.US);
		Array2Promo array = new Array2Promo();
		array.array = new ArrayList<ResPromotions>();
		// Seven empty buckets, where index 0 is today and 6 is six days ahead, so set_param can
		// add to any of them by index.
		for (int i = 0; i < 7; i++) {
			ResPromotions bucket = new ResPromotions();
			bucket.promotions = new ArrayList<EPromoutions>();
			array.array.add(bucket);
		}
		// A promotion goes into one bucket for each weekday it lists, so it can appear under
		// several dates; day names outside the seven are ignored.
		for (EPromoutions promo : FVoucher.data) {
			for (EDays days : promo.days)
				if (days.day.equalsIgnoreCase("Monday")) {
					set_param(0, day, formatter, formatter_month, promo,array.array, "Monday");
				} else if (days.day.equalsIgnoreCase("Tuesday")) {
					set_param(1, day, formatter, formatter_month, promo,array.array, "Tuesday");
				} else if (days.day.equalsIgnoreCase("Wednesday")) {
					set_param(2, day, formatter, formatter_month, promo,array.array, "Wednesday");
				} else if (days.day.equalsIgnoreCase("Thursday")) {
					set_param(3, day, formatter, formatter_month, promo,array.array, "Thursday");
				} else if (days.day.equalsIgnoreCase("Friday")) {
					set_param(4, day, formatter, formatter_month, promo,array.array, "Friday");
				} else if (days.day.equalsIgnoreCase("Saturday")) {
					set_param(5, day, formatter, formatter_month, promo,array.array, "Saturday");
				} else if (days.day.equalsIgnoreCase("Sunday")) {
					set_param(6, day, formatter, formatter_month, promo,array.array, "Sunday");
				}
		}
		
		// Buckets are laid out in order from today; add_place skips the empty ones.
		for(ResPromotions pr:array.array) {
			
			add_place(pr);
		}
	}
	/**
	 * Puts promo into the bucket that is idx minus today's index days away. For example, Monday (0)
	 * seen on a Thursday (3) gives -3, which wraps to 4 days ahead.
	 */
	public void set_param(int idx, int day, SimpleDateFormat formatter,
			SimpleDateFormat formatter_month, EPromoutions promo,
			ArrayList<ResPromotions> array,String name_day) {
		// number of days from today until the given weekday
		int index = idx - day;
		if (index < 0) {
			index = 7 + index;
		}
		// Moves index whole days ahead of now to label the bucket with day of month and English
		// month, for example "Friday 07 March". The int product peaks at 6 days, 518400000 ms,
		// which fits. Each promotion in a bucket rewrites the same label.
		Long ll = Calendar.getInstance().getTimeInMillis() + index * 24 * 60 * 60
				* 1000;
		String sd = formatter.format(ll);
		String sd_month = formatter_month.format(ll);
		array.get(index).promotions.add(promo);
		array.get(index).name_date = name_day + " "+  sd + " " + sd_month ;
	}
	
	/**
	 * Adds a header and then one row per promotion for a bucket, doing nothing when it is empty.
	 * The header is tagged "sticky" so StickyScrollView pins it while its rows scroll under it.
	 */
	public void add_place(final ResPromotions arr) {
		if (arr.promotions.size() > 0)  {
			View input = getActivity().getLayoutInflater().inflate(
				R.layout.input_outlets, null);
			TextView txt0 = (TextView) input.findViewById(R.id.textView1);
			txt0.setText(arr.name_date);
			
			input.setTag("sticky");
			ll_gal.addView(input);
			
			int df = (int) this.getResources().getDimension(R.dimen.myprofile_mar);
			
			for (int pos = 0; pos < arr.promotions.size(); pos++) {
				View ln = getActivity().getLayoutInflater().inflate(
						R.layout.input_search_hashtag, null);
				
				// Each row keeps its index within arr as its tag, so one click handler per row can
				// look up its promotion.
				ln.setTag(pos);
				final ImageView imageView = (ImageView) ln.findViewById(R.id.imageView1);
				load_img(url+arr.promotions.get(pos).place_img, imageView);
				
				ln.findViewById(R.id.textView3).setVisibility(View.VISIBLE);
				((TextView) ln.findViewById(R.id.textView3)).setText(arr.promotions.get(pos).title);
				((TextView) ln.findViewById(R.id.textView2)).setText(arr.promotions.get(pos).descr);
				((TextView) ln.findViewById(R.id.textView1)).setText(arr.promotions.get(pos).place_title);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first row under a header gets a 20 top margin to set it apart from the
				// header; later rows get 5.
				if(pos==0) {
					lp.setMargins(df, 20, df, 5);
				} else {
				lp.setMargins(df, 5, df, 5);
				}
				ln.setLayoutParams(lp);
				ll_gal.addView(ln);
				
				ln.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						
						TRSinglton ms = TRSinglton.getInstance();
						ms.promo = arr.promotions.get(position);
						
						EImages img = new EImages();  //create
						img.path = arr.promotions.get(position).place_img; //set
						ArrayList<EImages> images = new ArrayList<EImages>(); //create
						images.add(img);  //add
						ms.images = images; //set
						
						Intent it = new Intent(getActivity(),
								PromoutionEntityActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);
					}
				});

			}
		}
	}
	
	/**
	 * Hides the image view while its image loads and shows it once loaded; after a failure it
	 * stays invisible.
	 */
	public void load_img(String img_url,final ImageView img) {
		imageLoader.displayImage(img_url, img, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				img.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				img.setVisibility(View.VISIBLE);
			}
		});
	}
}
