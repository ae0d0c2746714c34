/*
 * Shows a list of videos fetched from the server, filtered by a source spinner (Travall or users)
 * and by recent, popular and following checkboxes. Each spinner or checkbox change goes through
 * MRequestVieo, which builds a ReqGetHome from the shared filter list and video_by, posts it, and
 * on success replaces the static rec_place list, rewrites each video url and refreshes the
 * adapter. Tapping a row either looks up its place by id and opens the place screen, or hands the
 * video to TRSinglton and opens the user-video screen. The options menu adds an avatar view that
 * loads a locally saved or server profile picture and opens the profile or authorization fragment.
 */
package com.galralio.travall.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.Place.VideoFromUserEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.HomeAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.api.Instruments;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.profile.MyProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.request.ReqGetHome;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResRecommend;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FChooseeWhichVideo extends Fragment {
	ListView				lv;
	HomeAdapter				adapterHome;
	/**
	 * Static, so its contents outlive this fragment; the adapter is built over it in onCreateView,
	 * and a successful request points it at the server's list.
	 */
	public static ArrayList<EHomeVideo>	rec_place	= new ArrayList<EHomeVideo>();
	Instruments				instruments;
	/**
	 * Lowercased filter labels sent as sort_by; starts as just ss_recent, and the checkbox
	 * listeners refuse to remove the last remaining entry.
	 */
	ArrayList<String>		filter		= new ArrayList<String>();
	CheckBox				ch_recent;
	CheckBox				ch_popular;
	CheckBox				ch_following;
	LinearLayout			ll_radio_group;
	Integer					flag_open_nenu;
	ImageLoader				imageloader;
	mSaveData	msd;
	ResAuth		user;
	String url_logo2 =	"http://admin.tourvideo.example";
	String pref_logo = "/public/images/upload/";
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		getActivity().getMenuInflater().inflate(R.menu.menu_myp_home, menu);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_myp_home,null);
		final ImageView img_ava=(ImageView) view.findViewById(R.id.img_ava);
		
			// User info is read once here, and the click handler below uses this snapshot, so a
			// later login or logout shows only after the menu is rebuilt; msd is assigned in
			// onCreateView.
			final ResAuth userInfo = msd.load_USER_INFO();
			img_ava.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Fragment f;
						// No stored user or no id opens Authorization and also clears the stored
						// user info; otherwise the profile fragment replaces the container.
						if(userInfo==null || userInfo.id==null){
							f= new Authorization();
							msd.saveUSER_INFO(null);
						}else f = new MyProfileNew();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						fragmentManager.beginTransaction().replace(R.id.container, f).commit();
						
					}
				});
			if(userInfo!=null && userInfo.id!=null){
				// A picture saved on external storage takes precedence over the server image.
				File f_avatar = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator +"foto_profile.png");
				if(f_avatar.exists()){

					String path = f_avatar.getAbsolutePath();
					// Decoded down to roughly 200 px per side by decodeFile to keep the bitmap
					// small.
					Bitmap bitm = decodeFile(path,200);
					img_ava.setImageBitmap(bitm);
				}else{
					

		    		if(userInfo.image!=null && userInfo.image.length()>0){
			
						// The server path is built from the user id; userInfo.image is only
						// checked for being non-empty.
						String f_url_logo = url_logo2+pref_logo+userInfo.id+".png";
						Log.e("url_logo",f_url_logo);
						imageloader.displayImage(f_url_logo,img_ava, new SimpleImageLoadingListener(){
							@Override
							public void onLoadingStarted(String imageUri, View view){}
							
							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason){}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
								img_ava.setVisibility(View.VISIBLE);	
							}
						});
					}
				}
			}
		// Action views and SHOW_AS_ACTION_ALWAYS exist from API 11, so older devices get no avatar
		// item at all.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
			MenuItem item1 = menu.add(0, 0, 1, "12");
			item1.setActionView(view).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	    super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	String					url			= "http://admin.tourvideo.example/api/get-videos-android";
	LinearLayout			content;
	RelativeLayout			main;
	RelativeLayout			ll_no_internet;
	LinearLayout			ll_lv;
	String					ss_popular, ss_recent, ss_following;
	String video_by;// "travall" or "users"
	public void setUserVisibleHint(boolean bVisible) {
		super.setUserVisibleHint(bVisible);
		// This can be called before the fragment is attached, when getActivity() is still null.
		if (bVisible && getActivity() != null) {
			Log.e("FChooseeWhichVideo", "VISIBLE");
			((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section1));
		}

	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		MHelper mh = new MHelper(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.fhome_chooser, null);
		String sources[]= new String[]{"By Travall","By Users"};
		// Default source until the spinner listener runs.
		video_by="travall";
		imageloader = mh.init_image_loader();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, sources);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner spinner = (Spinner)v.findViewById(R.id.spinner1);
		spinner.setAdapter(adapter);
		spinner.setPrompt("Title");
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 means Travall and 1 means users; the choice is also kept in the
				// static MainActivity.by_travall so it is restored at the setSelection call below.
				if(position==0){
					MainActivity.by_travall=0;
					video_by="travall";
					// Following is hidden for the Travall source, so if it was the only filter it
					// is swapped for ch_popular. Clearing first lets the following listener find
					// nothing to remove, skipping the at-least-one rule; ch_popular's listener
					// then adds ss_recent, leaving the filter as just ss_recent.
					if(!ch_recent.isChecked() && !ch_popular.isChecked() &&  ch_following.isChecked()){
						filter.clear();
						ch_following.setChecked(false);
						ch_popular.setChecked(true);
					}else{
						// Here another filter is checked, so the following listener can remove its
						// entry without hitting the at-least-one rule.
						if(ch_following.isChecked()) ch_following.setChecked(false);
					}
				
				}
				else {
					video_by="users";
					MainActivity.by_travall=1;
				}
				
				MRequestVieo(filter);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		msd=new mSaveData(getActivity());
		ll_lv=(LinearLayout) v.findViewById(R.id.ll_lv);
		
		
		// Lowercased so entries match in the equalsIgnoreCase searches and reach the server in one
		// form.
		ss_popular = getString(R.string.popular).toLowerCase();
		ss_recent = getString(R.string.recent).toLowerCase();
		ss_following = getString(R.string.F_following).toLowerCase();
		filter.clear();
		filter.add(ss_recent);
		instruments = Instruments.getInstance(getActivity());

		ll_radio_group = (LinearLayout) v.findViewById(R.id.ll_rad_group);
		ll_radio_group.setVisibility(View.VISIBLE);
		flag_open_nenu = 0;

		// ch_popular is bound to chkBoxRecent and maintains ss_recent; it is checked before its
		// listener is attached, so no request fires and the box matches the initial filter.
		ch_popular = (CheckBox) v.findViewById(R.id.chkBoxRecent);
		ch_popular.setChecked(true);
		ch_popular.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// All three listeners share this pattern: find the entry's index, add it on check
				// if absent, and on uncheck remove it only if another entry remains; otherwise the
				// box is re-checked, which re-enters the listener with isChecked true, and a toast
				// explains that one filter is required.
				boolean flag_delete = false;
				int ind = 0;
				for (int i = 0; i < filter.size(); i++) {
					if (filter.get(i).equalsIgnoreCase(ss_recent)) {
						flag_delete = true;
						ind = i;
						break;
					}

				}
				if (isChecked) {
					if (!flag_delete)
						filter.add(ss_recent);
				} else {
					if (flag_delete) {
						if (filter.size() > 1)
							filter.remove(ind);
						else {
							buttonView.setChecked(true);
							Toast.makeText(getActivity(), getString(R.string.nessery_one_filter), Toast.LENGTH_LONG).show();
						}

					}
				}
				MRequestVieo(filter);
			}
		});
		// ch_recent is bound to chkBoxPopular and maintains ss_popular; it starts unchecked.
		ch_recent = (CheckBox) v.findViewById(R.id.chkBoxPopular);
		ch_recent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				boolean flag_delete = false;
				int ind = 0;
				for (int i = 0; i < filter.size(); i++) {
					if (filter.get(i).equalsIgnoreCase(ss_popular)) {
						flag_delete = true;
						ind = i;
						break;
					}

				}
				if (isChecked) {

					if (!flag_delete)
						filter.add(ss_popular);

				} else {
					if (flag_delete) {

						if (filter.size() > 1)
							filter.remove(ind);
						else {
							buttonView.setChecked(true);
							Toast.makeText(getActivity(), getString(R.string.nessery_one_filter), Toast.LENGTH_LONG).show();
						}
					}
				}
				MRequestVieo(filter);

			}
		});

		// Only visible when the source is users; see MRequestVieo.
		ch_following = (CheckBox) v.findViewById(R.id.chkBoxFollowing);

		ch_following.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				boolean flag_delete = false;
				int ind = 0;
				for (int i = 0; i < filter.size(); i++) {
					if (filter.get(i).equalsIgnoreCase(ss_following)) {
						flag_delete = true;
						ind = i;
						break;
					}

				}
				if (isChecked) {

					if (!flag_delete)
						filter.add(ss_following);

				} else {
					if (flag_delete) {
						if (filter.size() > 1)
							filter.remove(ind);
						else {
							buttonView.setChecked(true);
							Toast.makeText(getActivity(), getString(R.string.nessery_one_filter), Toast.LENGTH_LONG).show();
						}

					}
				}
				MRequestVieo(filter);
			}
		});
		main = (RelativeLayout) v.findViewById(R.id.main_ll);
		content = (LinearLayout) v.findViewById(R.id.content_ll);
		ll_no_internet = (RelativeLayout) v.findViewById(R.id.ll_no_internet);
		lv = (ListView) v.findViewById(R.id.listView1);

		// The adapter receives the list object rec_place holds at this moment.
		adapterHome = new HomeAdapter(getActivity(), rec_place);
		lv.setAdapter(adapterHome);
		// Restores the last chosen source; the spinner's selection listener then sets video_by and
		// sends the request.
		spinner.setSelection(MainActivity.by_travall);
		setHasOptionsMenu(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				
				// Rows with user_id 0 are resolved to their place via MReqPlace; other rows are
				// handed to the next activity through the TRSinglton instance.
				if(rec_place.get(position).user_id==0){
					MReqPlace(rec_place.get(position).place_id);
				}else{
					TRSinglton ms = TRSinglton.getInstance();
					ms.user_video = rec_place.get(position);
					Intent it = new Intent(getActivity(), VideoFromUserEntityActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
				
			}
		});
		
		return v;
	}

	//travall, users
	public void MRequestVieo(final ArrayList<String> filter){
		
		
		
		// main is shown while a request is in flight and ll_lv is hidden; every callback hides
		// main again.
		main.setVisibility(View.VISIBLE);
		ll_lv.setVisibility(View.INVISIBLE);
		
		
		
		// Following applies only to user videos, so it is hidden for the Travall source.
		if(video_by.equalsIgnoreCase("travall")) ch_following.setVisibility(View.GONE); 
		else ch_following.setVisibility(View.VISIBLE);
		
		

		API api = new API(getActivity(), new ICallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Object response) {
				lv.smoothScrollToPosition(0);
				// Replaces the static list with the server's list object.
				rec_place = (ArrayList<EHomeVideo>) response;
				
				// Runs before notifyDataSetChanged so rows show rewritten urls.
				change_vimeo_url();
				
				adapterHome.notifyDataSetChanged();
				Log.e("succes", "ResRecommend");
				
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				ll_lv.setVisibility(View.VISIBLE);

			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResRecommend");
				main.setVisibility(View.GONE);
				ll_lv.setVisibility(View.VISIBLE);
				// Error code -1 swaps the list for the no-internet panel with a retry button.
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_lv.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							main.setVisibility(View.VISIBLE);
							ll_no_internet.setVisibility(View.GONE);
							content.setVisibility(View.GONE);

							// The parameter named filter shadows the field, so the retry names the
							// field explicitly and sends the current selection.
							MRequestVieo(FChooseeWhichVideo.this.filter);
						}
					});

				}

			}

			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				ll_lv.setVisibility(View.VISIBLE);
				Log.e("fail", "ResRecommend");
			}

		});
		ReqGetHome request = new ReqGetHome();

		ResAuth userInfo = msd.load_USER_INFO();
		// The live filter list is sent, not a copy.
		request.sort_by =filter; 
		request.by = video_by;
		if(userInfo!=null){
			// user_id is sent only for a logged-in user and only when the list holds exactly the
			// string "following".
			if(filter.contains("following")){
				request.user_id=userInfo.id;
			}
		}
		request.loc_id = MainActivity.localization_id;
		api.makePostRequest2(url, request, new ResRecommend(), new EHomeVideo());

	}
	public void change_vimeo_url(){
		for(EHomeVideo pl:rec_place){
			// A Travall video whose url lacks the player prefix gets the prefix plus everything
			// after its first 18 characters: a 25-character url contributes its last 7. A url
			// shorter than 18 characters makes substring throw.
			if(!pl.url.contains("http://player.vimeo.com/video/") && pl.user_id==0){
				pl.url="http://player.vimeo.com/video/"+pl.url.substring(18);	
			}else{
				// User videos and urls that already carry the prefix go through MHelper.parser
				// instead.
				MHelper mh = new MHelper(getActivity());
				pl.url=mh.parser(pl.url);
			}
			
			
			
		}
	}
	public void MReqPlace(Integer id){
		main.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		API api = new API(getActivity(), new ICallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void success(Object response) {
				
				// The response can arrive after the fragment is detached, when getActivity() is
				// null and startActivity cannot run.
				if(isAdded()){
					ArrayList<EPlace> place = (ArrayList<EPlace>) response;
					// A null or empty result opens nothing; the loading panel is still hidden
					// below.
					if(place!=null && place.size()!=0){
						TRSinglton ms = TRSinglton.getInstance();
						ms.place=place.get(0);
						Intent it = new Intent(getActivity(), PlaceEntityActivity.class);
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(it);	
					}
				}
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				
				
			}

			

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResRecommend");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				if (error == -1) {
				}
				
			}
			
			
			
			@Override
			public void fail(String error) {
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("fail", "ResRecommend");
			}
		});
		// The place id is appended to the path; a null id throws at toString before any request is
		// made.
		api.makeGetRequest2("http://admin.tourvideo.example/api/get-place-by-id/place_id/"+id.toString(), null, new EPlace(), new EPlace());
	}
	/**
	 * Decodes an image file scaled down by a power of two so that both sides stay at least
	 * REQUIRED_SIZE, reading the file twice: once for bounds only, once for pixels.
	 */
	public Bitmap decodeFile(String f, int REQUIRED_SIZE) {
		Bitmap b = null;
		File fi = new File(f);
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(fi);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// Doubles scale while both halved dimensions still reach REQUIRED_SIZE: for 1000x800
			// and 200, scale goes 1 to 2 (500x400) to 4 (250x200), then stops because 125 is below
			// 200, giving a 250x200 bitmap.
			while (true) {
				if (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
					scale *= 2;
				else
					break;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(fi);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
		}
		// Null when the file is missing or any read fails, since the IOException is swallowed.
		return b;
	}
	@Override
	  public void onStart()
	  {

	    // The screen name is set on the tracker before the app view hit is built and sent.
	    Tracker t = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));

	    t.set("&cd", "Home");
	    t.send(MapBuilder.createAppView().build());

	    super.onStart();
	  }
	@Override
	  public void onStop()
	  {

	    // Reports the host activity's stop to EasyTracker.
	    EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	    super.onStop();
	  }
	
}
