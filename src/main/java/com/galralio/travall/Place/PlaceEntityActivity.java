/*
 * Shows the detail screen for one place, taken from the shared TRSinglton place, which must be set
 * before this activity starts. onCreate first binds views in init(), then fills the title, rating,
 * distance, description and hashtag links. It also starts async API requests whose callbacks fill
 * the media pager, the thumbnail strip, the related-content rows and the rating. Two buttons reuse
 * one panel, ll_main_fragment: click_add_button fills it with either share and favourite actions
 * or contact actions. The static lists hold the latest related and media responses, and the
 * panel's promotions row reads them when it is built.
 */
package com.galralio.travall.Place;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.adapters.PagerEntityPlace;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.EPromoutions;
import com.galralio.travall.data.ERelatedData;
import com.galralio.travall.data.ESecondVideo;
import com.galralio.travall.request.ReqGetImgVidPlace;
import com.galralio.travall.request.ReqGetRatingPlace;
import com.galralio.travall.request.ReqGetRelatedVideoPromo;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetImgVidPlace;
import com.galralio.travall.response.ResGetRatingPlace;
import com.galralio.travall.response.ResLoyaltyProg;
import com.galralio.travall.tab.entity.FGallery;
import com.galralio.travall.tab.entity.FullScreen;
import com.galralio.travall.tab.more_contact.FMapPlace;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceEntityActivity extends ActionBarActivity  {
	View rootView;
	EPlace place;
	/**
	 * Static lists, replaced by each MRequestRelatedVideoPromo response: each one is cleared and
	 * refilled, never appended to across calls.
	 */
	public static ArrayList<EPlace> listplaces=new ArrayList<EPlace>();
	public static ArrayList<EHomeVideo> listvideos=new ArrayList<EHomeVideo>();
	/**
	 * Image list from the latest media response. It stays null until MRequestMedia succeeds, so
	 * readers check it for null first.
	 */
	public static ArrayList<EImages> images;
	public static ArrayList<EPromoutions> listpromoutions=new ArrayList<EPromoutions>();
	Button myMark;
	/**
	 * w is the display width and h its matching height from MHelper; w_small is a third of w and
	 * is the width of each gallery strip item.
	 */
	int w,h,w_small,h_small;
	LinearLayout ll_gallery;
	ImageView img_main;
	LinearLayout ll_main_fragment;
	RatingBar rb;
	ProgressBar pb_main;
	ImageLoader imageLoader;
	ViewPager vp;
	PagerEntityPlace adapter_entity;
	AlertDialog.Builder myDialog;
	AlertDialog ad,ad1;
	
	/**
	 * Backs the ViewPager. MRequestMedia adds videos first, wrapped as EImages with video_path
	 * set, then the images, so video pages come before photos.
	 */
	ArrayList<EImages>ss_med;
	/**
	 * Videos from the media response; null until it arrives. show_img and the video click handlers
	 * index into it.
	 */
	ArrayList<ESecondVideo>vidoeos;
	 
	/**
	 * Prefix for image paths: a thumbnail URL is this plus EImages.path.
	 */
	String url="http://admin.placeguide.example/images/places/";
	/**
	 * Prefix for the embedded player: a video's path is appended to it both for the strip WebView
	 * and for the full-screen intent.
	 */
	String url_video="https://player.vimeo.com/video/";
	 TextView distance;
	 TextView description;
	Toolbar mActionBarToolbar;
	mSaveData msd;
	/**
	 * When set, onResume shows only its first character on myMark; for example 4.5 becomes "4.5"
	 * and then "4".
	 */
	public static Float myRateMark;
	ResAuth user; 
	ScrollView main_sc;
	 LinearLayout h_tag;
	 /**
	  * Starts at 1 so the first loop pass in get_array_hashtag takes the branch that splits the
	  * full string; that pass raises it to 2.
	  */
	 int y=1;
	 /**
	  * Hashtags with a leading '#'. Each TextView made by create_ht stores its index here as its
	  * tag, and the click handler reads the text back by that index.
	  */
	 ArrayList<String>list_hashtag=new ArrayList<String>();
	 MHelper mh;
	 
	/**
	 * Runs after onCreate, so rb and myMark already exist. The rating is fetched again on every
	 * resume, and the user is reloaded from storage so changes saved while away are seen.
	 */
	@Override
	protected void onResume() {	 
		MReqRatingPlace();
		
		user=msd.load_USER_INFO();
		if(myRateMark!=null){
			myMark.setText(String.valueOf(myRateMark).substring(0,1));
		}
		super.onResume(); 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entity_place);
		 // The place comes from the singleton rather than from intent extras, so the caller must
		 // store it there first; the rating row below does that before opening TmpFragment.
		 TRSinglton ms = TRSinglton.getInstance();  
		 place=ms.place;
		 
		 mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		 setSupportActionBar(mActionBarToolbar);
		 msd=new mSaveData(this);
		 user=msd.load_USER_INFO(); 
			mh=new MHelper(this);
			
			
		// The related-content lookup uses place_id when present and falls back to id; the media,
		// rating and favourite requests always use id.
		if(place.place_id==null){
			MRequestRelatedVideoPromo(place.id);
		}else{
			MRequestRelatedVideoPromo(place.place_id);
		}	
		
		// init() binds description, distance, ll_main_fragment and the other views, so it must run
		// before any code below touches them.
		init();
		
		LinearLayout  top_ll=(LinearLayout) findViewById(R.id.top_ll);
		// Tapping the top area closes the action panel and shows the description again, undoing
		// what the two panel buttons do.
		top_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ll_main_fragment!=null){
					ll_main_fragment.setVisibility(View.GONE);
				}
				description.setVisibility(View.VISIBLE);
			}
		});
		
		// A distance is computed only when both the place coordinates and MainActivity.my_coords
		// are known; otherwise the label falls back to "Location not available".
		LatLng ll = place.lat!=null&&place.lon!=null ? new LatLng(place.lat,place.lon) : null;
		String distanse=null;
		LatLng EndP=null;
		Double dd=null;
		if(MainActivity.my_coords!=null&&ll!=null){
			 EndP = new LatLng(MainActivity.my_coords.latitude,MainActivity.my_coords.longitude);
				 dd = mh.CalculationByDistance1(ll, EndP);
		}
	
		if(EndP!=null&&dd!=null)
		 distanse = mh.distanceFormat(dd);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(place.title);
		
		// Trace: "#sea,#beach" yields ["#", "#sea", "#beach"]. The empty text before the leading
		// '#' becomes "#", which remove(0) drops. If the text has no '#', the single entry is
		// dropped too, so no tags are shown.
		if(place.hashtag !=null){
			get_array_hashtag();
			if(list_hashtag!=null&&list_hashtag.size()!=0)
				list_hashtag.remove(0);
			for (int i = 0; i < list_hashtag.size(); i++) {
				// Passes i as the tag so the click handler can read list_hashtag.get(i) after the
				// removal above.
				create_ht(list_hashtag.get(i), i);
			}
		}
		
		if(distanse!=null)
			distance.setText(getString(R.string.distance1)+" "+distanse+ " km");else distance.setText(" Location not available");
		
		 description.setText(place.description);
		
		
		ImageView btn_more=(ImageView) findViewById(R.id.btn_more);
		// Opens the panel in mode 0 (tweets, share, favourite, promotions) in place of the
		// description. The scroll is posted so it runs after the newly visible panel has been laid
		// out.
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_main_fragment.setVisibility(View.VISIBLE);
				click_add_button(ll_main_fragment, 0);
				description.setVisibility(View.GONE);
				 
				main_sc.post(new Runnable() {
					public void run() {
						main_sc.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			
			}
		});
		ImageView btn_contact=(ImageView) findViewById(R.id.btn_contact);
		// Opens the panel in mode 1 (map, phone, email, website). It reuses the same row views,
		// relabelled by click_add_button.
		btn_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ll_main_fragment.setVisibility(View.VISIBLE);
				click_add_button(ll_main_fragment, 1);
				description.setVisibility(View.GONE);
				 
				main_sc.post(new Runnable() {
					public void run() {
						main_sc.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			
			}
		});
		
		// The request is sent before ss_med and adapter_entity are created below. Its callback
		// adds to ss_med and notifies the adapter, so both must exist by the time the response is
		// delivered.
		MRequestMedia();
		vp = (ViewPager)findViewById(R.id.viewPager);
		vp.setBackgroundColor(vp.getResources().getColor(android.R.color.black));
	    ss_med=new ArrayList<EImages>();
	    adapter_entity=new PagerEntityPlace(PlaceEntityActivity.this,ss_med,user,place);
		vp.setAdapter(adapter_entity);
		
		
		// The user's own rating needs the token in its URL, so it is fetched only when a user is
		// stored.
		if(user!=null)
		 mReqMyRate();
		
		// A drag over the open panel hides it. Returning false leaves the event unconsumed, so the
		// touch still reaches the views below.
		ll_main_fragment.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE && ll_main_fragment.isShown()) {
		           ll_main_fragment.setVisibility(View.GONE);
		        }
				return false;
			}
		});
	
	}

	/**
	 * On success, the pager list is built from videos first and then images. place_image is set to
	 * the first image path on each loop pass, always the same value. The pager is then reset to
	 * page 0, and the strip is built only when images came back.
	 */
	public void MRequestMedia() {
		API api=new API(getApplicationContext(), new ICallback() {
			
			@Override
			public void success(Object response) {
				 
				ResGetImgVidPlace mmedia=(ResGetImgVidPlace)response;
				vidoeos=mmedia.videos;
				 images=mmedia.images;
				 
				if(vidoeos!=null){
					for (ESecondVideo video : vidoeos) {
						EImages video_item=new EImages();
						video_item.id=video.id;
						video_item.video_path=video.path;
						ss_med.add(video_item);
					}
				}
				
				if(images!=null){
					for (EImages image : images) {
						ss_med.add(image);
						place.place_image=images.get(0).path;
					}
				}	
				
				 adapter_entity.notifyDataSetChanged();
				 vp.setCurrentItem(0);
				 
				 if(images!=null){
					 show_img();
				 }

				Log.e("succes","ResGetImgVidPlace");
			}
			
			@Override
			public void fail(Integer error) {
				Log.e("fail","ResGetImgVidPlace");
				error.intValue();
			}
			
			@Override
			public void fail(String error) {
				Log.e("fail","ResGetImgVidPlace"); 
			}
		});
		ReqGetImgVidPlace req=new ReqGetImgVidPlace();
		// Keyed by place.id, unlike the related request, which prefers place_id.
		req.place_id=place.id;
	 
		api.makeGetRequest(req, new ResGetImgVidPlace());	
		
	}
	
	/**
	 * Besides binding views, this sets the rating bar from rating, then overrides it with
	 * rating_avg when that is present; the literal string "null" counts as absent. MReqRatingPlace
	 * later overwrites the bar with the server value.
	 */
	public void init(){
		mh=new MHelper(this);
		w=mh.DisplaySize();
		h= mh.findHeight(w) ;
		
		main_sc=(ScrollView) findViewById(R.id.scrollView1);
		ll_main_fragment=(LinearLayout) findViewById(R.id.ll_main_fragment);
		img_main=(ImageView) findViewById(R.id.imageView1);
		h_tag=(LinearLayout) findViewById(R.id.txt_hash_tag);
		distance=(TextView) findViewById(R.id.txt_distanse);
		description=(TextView) findViewById(R.id.txt_descr_place);
		ll_gallery=(LinearLayout) findViewById(R.id.ll_galery);
		w_small=w/3;
		h_small=mh.findHeight(w_small);
		imageLoader=MainActivity.mainImageLoader;
		pb_main=(ProgressBar) findViewById(R.id.progressBar1);
		
		myMark=(Button) findViewById(R.id.txt_my_mark);
		rb=(RatingBar) findViewById(R.id.ratingBar1);
		
		 if(place.rating!=null&&!place.rating.equalsIgnoreCase("null")){
			 rb.setRating(Float.valueOf(place.rating));
		 }
		if(place.rating_avg!=null&&!place.rating_avg.equalsIgnoreCase("null")){
			 rb.setRating(Float.valueOf(place.rating_avg));
		 }
		
		 LinearLayout ll_go_rate=(LinearLayout) findViewById(R.id.ll_go_rate);
		 // Without a stored user this opens TmpFragment at position 71. Otherwise it stores this
		 // place in the singleton, clears user_video, and opens position 100.
		 ll_go_rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(user==null){
					Intent it=new Intent(getApplicationContext(),TmpFragment.class);
					it.putExtra("frag_pos", 71);
					startActivity(it);
				}else{
					TRSinglton ms = TRSinglton.getInstance();   
					ms.place=place;
					ms.user_video=null;
					Intent it=new Intent(getApplicationContext(),TmpFragment.class);
					it.putExtra("frag_pos", 100);
					startActivity(it);
				}
				
			}
		});
	} 
	
	/**
	 * The strip starts at index 1, skipping the item already shown first in the pager. With 2
	 * videos and 3 images it gets video 1 and images 0, 1 and 2; with no videos and 3 images it
	 * gets images 1 and 2. It must only be called when images is non-null.
	 */
	public void show_img(){
		if(vidoeos!=null&&vidoeos.size()!=0){
			create_horsroll(1,1);
		}else{
			  create_horsroll(1,0);
		}
	}
	public void create_horsroll(int index, int flag) {
 
		if (flag == 0) {
			for ( int i = index; i < images.size(); i++) {
				create_item_hor_menu(i, 0);
			 
			}
			
		} else {
			// Videos from index onward, then every image from 0, matching the pager order minus
			// its first page.
			for ( int i = index; i < vidoeos.size(); i++) {
				create_item_hor_menu(i, 1);
			}
			for ( int j = 0; j < images.size(); j++) {
				create_item_hor_menu(j, 0);
				
			}
 
		}
	}
	
	/**
	 * JavaScript and DOM storage are turned on so the player page can run inside the WebView; the
	 * tag is stored on the WebView.
	 */
	public void web_settings(WebView web, int tag) {
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.OFF);
		web.getSettings().setAllowFileAccess(true);
		web.setBackgroundColor(Color.parseColor("#005054"));
		web.setTag(tag);
	}
	
	
	/**
	 * Adds one strip item of width w_small with top and right margins. Mode 0 is an image tagged
	 * with its index in images; mode 1 is an embedded video whose overlay frame is tagged with its
	 * index in vidoeos.
	 */
	public void create_item_hor_menu(final int i,int flag) {
 
		if (ll_gallery != null) {

			int margin = (int) getResources().getDimension(R.dimen.gallery_right);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, margin, margin, 0);
			lp.width = w_small ;

			if (flag == 0) {
				ImageView img = new ImageView(this);

				// The ImageView is added at once and filled asynchronously by the shared loader.
				imageLoader.displayImage(url+images.get(i).path, img);
				img.setOnClickListener(new GalleryClickListener());
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setTag(i);
				img.setLayoutParams(lp);
				img.setBackgroundResource(R.color.main_green);
				ll_gallery.addView(img);
			} else {
				
				View page = getLayoutInflater().inflate(R.layout.place_input_video, null); 
				WebView mWebView=(WebView) page.findViewById(R.id.imageView1);
				web_settings(mWebView,0);
				FrameLayout  pll = (FrameLayout) page.findViewById(R.id.ll_click);
				 pll.setTag(i);
				 // Taps land on the overlay frame, not the WebView. It reads its own tag to pick
				 // the video, so each item opens the video it shows.
				 pll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),FullScreen.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.putExtra("url", url_video+vidoeos.get((Integer)v.getTag()).path);
						startActivity(in); 
					}
				});
				 pll.findViewById(R.id.share_video).setVisibility(View.GONE);
				 page.setLayoutParams(lp);
				 mWebView.loadUrl(url_video+vidoeos.get(i).path);      
				ll_gallery.addView(page);
			}
	}
}
	
	public void create_ht(String h_t,int pos) {
		
		TextView txt_ht = new TextView(this);

		// Half the gallery spacing, used as top and bottom margins so stacked tags sit closer than
		// strip items.
		int margin = (int) getResources().getDimension(R.dimen.gallery_right) / 2;
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    lpView.setMargins(0, margin, 0,margin);
	    
	    txt_ht.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the index into list_hashtag given by onCreate, so the text sent to
				// SearchByHashtag matches the label shown.
				Integer pos=(Integer) v.getTag();
				Log.e("tag",list_hashtag.get(pos));
				Intent it=new Intent(getApplicationContext(),SearchByHashtag.class);
				it.putExtra("ht", list_hashtag.get(pos));
				startActivity(it);
				
			}
		});
		txt_ht.setTag(pos);
		txt_ht.setText(h_t); 
		txt_ht.setTextSize(15.0f);
		txt_ht.setTextColor(getResources().getColor(R.color.color_ht));
	    txt_ht.setTypeface(Typeface.DEFAULT_BOLD);
		txt_ht.setLayoutParams(lpView);

		h_tag.addView(txt_ht);
 
		
	}
	
	
	/**
	 * Opens FGallery at the tapped image's index in images, read from the tag set in
	 * create_item_hor_menu.
	 */
	public class GalleryClickListener implements View.OnClickListener {

		public void onClick(View v) {
			int pos = (Integer) v.getTag(); 
			Intent it=new Intent(getApplicationContext(),FGallery.class); 
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.putExtra("cur_pos", pos);
			startActivity(it);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	} 

	/**
	 * Both modes reuse the rows inc1 to inc4 and overwrite their labels and listeners each call. A
	 * row whose data is missing gets the grey background and a null listener, so a stale listener
	 * from the other mode cannot fire.
	 */
	public void click_add_button(LinearLayout ll_more_contact, int flag) {
		if(flag==0){
			RelativeLayout ll_tweets=(RelativeLayout) ll_more_contact.findViewById(R.id.inc2);
			ll_tweets.setVisibility(View.VISIBLE); 
			ll_more_contact.findViewById(R.id.view1).setVisibility(View.VISIBLE);
			
			ll_tweets.setBackgroundResource(R.color.green_line_profile);
			ll_tweets.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_tweets=(TextView) ll_tweets.findViewById(R.id.txt_ls_countries);
			txt_tweets.setText(getString(R.string.travall_tweets));
			
			ll_tweets.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
	 			   if(user!=null){ 
					   Intent it=new Intent(getApplicationContext(),TravallTweets.class);
					   it.putExtra("place_id", place.id);
					   startActivity(it); 
				   }
				   else{
						Intent it=new Intent(getApplicationContext(),TmpFragment.class);
						it.putExtra("frag_pos", 71);
						startActivity(it);
				}
					
				}
			});
			
			RelativeLayout ll_share=(RelativeLayout) ll_more_contact.findViewById(R.id.inc1); 
			ll_share.setBackgroundResource(R.color.green_line_profile);
			ll_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) { 
					
					// place.images is replaced with a list holding at most the first image before
					// sharing, so the share dialog sees one picture or none.
					place.images = new ArrayList<EImages>(); 
					if(images!=null&&images.size()>0) place.images.add(images.get(0));
					// The sharer's id and full name are passed only when a user is stored;
					// otherwise those arguments are null.
					if(user==null){ 
						mh.messageDialogShare(place, null, null, null,null);
					}else{
						mh.messageDialogShare(place, null, user.id, null, user.f_name+" "+user.l_name); 
					}  
					
					
				}
			});
			ll_share.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_share=(TextView) ll_share.findViewById(R.id.txt_ls_countries);
			txt_share.setText(getString(R.string.share));
			
			RelativeLayout ll_add_fav=(RelativeLayout) ll_more_contact.findViewById(R.id.inc3);
			ll_add_fav.setBackgroundResource(R.color.green_line_profile);
			ll_add_fav.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 if(user!=null){
					 API api=new API(getApplicationContext(), new ICallback() {
						
						@Override
						public void success(Object response) {
							Log.e("success","ReqAddFavorite");
							// A one-character response is treated as "added": it triggers the
							// loyalty request and a confirmation. Any other response shows the
							// already-added message.
							if(response.toString().length()==1){
								MReqLoyalty();
								messageDialogg("", place.title+" is added to My Bucket List",0);
								
							}else{
								messageDialogg("", "Place already added to Bucket List",0);
							}
						}
						
						@Override
						public void fail(Integer error) {
							Log.e("fail","ReqAddFavorite");
							error.intValue();
						}
						
						@Override
						public void fail(String error) {
							Log.e("fail","ReqAddFavorite"); 
						}
					});
					 
					 // The favourite call passes place.id in the path and the user token as a
					 // query parameter, so it runs only when a user is stored.
					 String url="https://admin.placeguide.example/api/add-fav-place/place_id/"+place.id+"?token="+user.token;
					
					 api.makeGetRequest4(url, null);
				}else{
					Intent it=new Intent(getApplicationContext(),TmpFragment.class);
					it.putExtra("frag_pos", 71);
					startActivity(it);
				}
					
				}
			});
			ll_add_fav.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_add_fav=(TextView) ll_add_fav.findViewById(R.id.txt_ls_countries);
			txt_add_fav.setText(getString(R.string.add_to_favourites));
			RelativeLayout ll_voucher=(RelativeLayout) ll_more_contact.findViewById(R.id.inc4);
			ll_voucher.setVisibility(View.VISIBLE); 
			
			ll_voucher.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_voucher=(TextView) ll_voucher.findViewById(R.id.txt_ls_countries);
			txt_voucher.setText(getString(R.string.related_promoution));
			
			// The promotions row is enabled only if the related response has already filled
			// listpromoutions; it is checked when the panel opens, not when the data arrives.
			if(listpromoutions.size()==0){
				ll_voucher.setBackgroundResource(R.color.reg_grey_main);
				ll_voucher.setOnClickListener(null);
			}else{
				ll_voucher.setBackgroundResource(R.color.green_line_profile);
				ll_voucher.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent it=new Intent(getApplicationContext(),ListPromo.class);
						it.putExtra("place_id",place.id);
						startActivity(it); 
					}
				});
			}
			
		}else if(flag==1){
			RelativeLayout ll_map=(RelativeLayout) ll_more_contact.findViewById(R.id.inc1);
			ll_map.setVisibility(View.VISIBLE);
			ll_more_contact.findViewById(R.id.view4).setVisibility(View.VISIBLE);
		   ll_more_contact.findViewById(R.id.view1).setVisibility(View.VISIBLE);
		   
		   ll_map.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_map=(TextView) ll_map.findViewById(R.id.txt_ls_countries);
			txt_map.setText(getString(R.string.map));
			
			// The map row needs both coordinates, which are passed to FMapPlace with the title.
			if(place.lat!=null&&place.lon!=null){
				ll_map.setBackgroundResource(R.color.green_line_profile);
				ll_map.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it=new Intent(getApplicationContext(),FMapPlace.class);
			 			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 			it.putExtra("lat", place.lat);
			 			it.putExtra("lon",place.lon);
			 			it.putExtra("title",place.title);
			 			startActivity(it);
					}
				});
			}else{
				ll_map.setBackgroundResource(R.color.reg_grey_main);
				ll_map.setOnClickListener(null);
			} 
			
		   
			RelativeLayout ll_phone=(RelativeLayout) ll_more_contact.findViewById(R.id.inc2); 
			ll_phone.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_phone=(TextView) ll_phone.findViewById(R.id.txt_ls_countries);
			txt_phone.setText(getString(R.string.phone));
			
			// A phone number counts only if it is non-null, not the text "null", and non-empty;
			// the email and website rows below use the same test.
			if(place.booking_phone!=null&&!place.booking_phone.equalsIgnoreCase("null")&&place.booking_phone.length()!=0){
				ll_phone.setBackgroundResource(R.color.green_line_profile);
				ll_phone.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) { 
						mh.call_the_number(place.booking_phone);
					}
				});
				
			}else{
				ll_phone.setBackgroundResource(R.color.reg_grey_main);
				ll_phone.setOnClickListener(null);
			}
		   
			
			
			RelativeLayout ll_email=(RelativeLayout) ll_more_contact.findViewById(R.id.inc3);
			ll_email.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_email=(TextView) ll_email.findViewById(R.id.txt_ls_countries);
			txt_email.setText(getString(R.string.email));
			
			
			if(place.booking_email!=null&&!place.booking_email.equalsIgnoreCase("null")&&place.booking_email.length()!=0){
				ll_email.setBackgroundResource(R.color.green_line_profile);
				ll_email.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mh.send_mail(place.booking_email);
					}
				});
				
				
			}else{
				ll_email.setBackgroundResource(R.color.reg_grey_main);
				ll_email.setOnClickListener(null);
			}
			
			RelativeLayout ll_website=(RelativeLayout) ll_more_contact.findViewById(R.id.inc4); 
			ll_website.setVisibility(View.VISIBLE);
			
			ll_website.findViewById(R.id.img_ls_countries).setVisibility(View.INVISIBLE);
			TextView txt_website=(TextView) ll_website.findViewById(R.id.txt_ls_countries);
			txt_website.setText(getString(R.string.website));
			
			if(place.booking_link!=null&&!place.booking_link.equalsIgnoreCase("null")&&place.booking_link.length()!=0){
				
				ll_website.setBackgroundResource(R.color.green_line_profile);
				ll_website.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mh.open_site(place.booking_link);
					}
				});
			}else{
				ll_website.setBackgroundResource(R.color.reg_grey_main);
				ll_website.setOnClickListener(null);
			}
			 
			
		}
		
	}
	
	/**
	 * Builds a new dialog from the custom layout on every call and keeps it in ad, so the OK text
	 * closes the dialog shown last. The flag argument is not read.
	 */
	public void messageDialogg(String title, String message, final int flag) {
		View v=getLayoutInflater().inflate(R.layout.custom_dialog, null);
		myDialog = new AlertDialog.Builder(this); 
		myDialog.setView(v);
		ad=myDialog.create();
		
		TextView title_t=(TextView) v.findViewById(R.id.textView1);
		TextView message_t=(TextView) v.findViewById(R.id.textView2);
		TextView ok_t=(TextView) v.findViewById(R.id.textView3); 
		 
		title_t.setText(title);
		message_t.setText(message);
		ad.show();
		
		ok_t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				ad.cancel();	
			}
		});
	}
	
	/**
	 * Offers two choices. Choice 0 sets a rating and needs a stored user, otherwise it opens login
	 * position 71. Choice 1 opens TmpFragment position 110 with this place in the singleton.
	 * Either choice closes the dialog.
	 */
	public void messageDialogChoseRate() {
		
		final String[] names=new String[]{"Set Rating","Users set rating"};
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		View v=getLayoutInflater().inflate(R.layout.lv, null);
		AlertDialog.Builder myDialog = new  AlertDialog.Builder(this); 
		myDialog.setView(v);
		ad1=myDialog.create();
		
		ListView lvMain = (ListView) v.findViewById(R.id.listView1);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_list_item_1, names);
	    lvMain.setAdapter(adapter);
	    lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				TRSinglton ms = TRSinglton.getInstance();     
				
				if(position==0){
					if(user==null){
						Intent it=new Intent(getApplicationContext(),TmpFragment.class);
						it.putExtra("frag_pos", 71);
						startActivity(it);
					}else{
						ms.place=place;
						ms.user_video=null;
						Intent it=new Intent(getApplicationContext(),TmpFragment.class);
						it.putExtra("frag_pos", 100);
						startActivity(it);
					}
					
				}else{
					ms.place=place;
					ms.user_video=null;
					Intent it=new Intent(getApplicationContext(),TmpFragment.class);
					it.putExtra("frag_pos", 110);
					startActivity(it);
					
				}
				ad1.cancel();
			}
		
		});  
	  
		ad1.show();
	}
		
		/**
		 * Reads "rating" from the JSON response, falling back to "0" if parsing throws. parseInt
		 * then turns the text back into a plain integer string, so "07" shows as "7". Requires
		 * user to be non-null for its token.
		 */
		public void mReqMyRate() {
			API api=new API(PlaceEntityActivity.this, new ICallback() {
				@Override
				public void success(Object response) {
					String rString=response.toString();
					String rat="0";
					try {
						JSONObject  json = new JSONObject(rString);
						rat=json.getString("rating");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Integer  sr=Integer.parseInt(rat);
					rat=String.valueOf(sr);
					myMark.setText(rat);
					
				}
				
				@Override
				public void fail(Integer error) {
					Log.e("fail","ReqGetCategory");
					error.intValue();
				}
				
				@Override
				public void fail(String error) {
					Log.e("fail","ReqGetCategory"); 
				}
			});
			 api.makeGetRequest4("https://admin.placeguide.example/api/get-my-place-rating/place_id/"+place.id.toString()+"?token="+user.token, null);
		 
		}
		/**
		 * Reports the favourite event, sysName "toFav", for the stored user; the result is only
		 * logged. It is called only from the favourite success path, where user is set.
		 */
		public void MReqLoyalty() {
			API api=new API(getApplicationContext(), new ICallback() {
				@Override
				public void success(Object response) {
					Log.e("succes","ResLoyaltyProg");
				}
				
				@Override
				public void fail(Integer error) {
					Log.e("fail","ResLoyaltyProg");
					error.intValue();
				}
				
				@Override
				public void fail(String error) {
					Log.e("fail","ResLoyaltyProg"); 
				}
			});
			ReqLoayaltyProg req=new ReqLoayaltyProg();
			req.sysName="toFav";
			req.userId=user.id;
		
			api.makePostRequest1("http://admin.placeguide.example/placeguide/", req, new ResLoyaltyProg());
	
		}
		
/**
 * Posts place.id and sets the rating bar from the returned rating string parsed as a float,
 * replacing the value init() set.
 */
public void MReqRatingPlace() {
		API api=new API(getApplicationContext(), new ICallback() {
			
			@Override
			public void success(Object response) {
				  
	
				Log.e("succes","ResGetRatingPlace");
				ResGetRatingPlace res=(ResGetRatingPlace)response;
				rb.setRating(Float.parseFloat(res.rating));
			}
			
			@Override
			public void fail(Integer error) {
				Log.e("fail","ResGetRatingPlace");
				error.intValue();
			}
			
			@Override
			public void fail(String error) {
				Log.e("fail","ResGetRatingPlace"); 
			}
		});
		ReqGetRatingPlace req=new ReqGetRatingPlace();
		req.placeId=place.id; 
		
		api.makePostRequest(req, new ResGetRatingPlace());	 
	}

/**
 * Each list is cleared before refilling, so the static lists reflect only this response. A
 * non-empty list shows its count on a button and opens a list screen with place.id; an empty one
 * hides its row and divider.
 */
public void MRequestRelatedVideoPromo(Integer place_id) {
	API api1=new API(this, new ICallback() {
		
		@Override
		public void success(Object response) {
			 
			ERelatedData related=(ERelatedData)response;
			listplaces.clear();
			listplaces.addAll(related.places);
			 
			Log.e("succes","LocationPlace");
			
			if(listplaces.size()>0){
			Button tvRelatePlace=(Button) findViewById(R.id.img_ls_countries);
			tvRelatePlace.setText(String.valueOf(listplaces.size()));
			
			findViewById(R.id.ll_input_cat).setOnClickListener(new View.OnClickListener() {
  	
				@Override
				public void onClick(View arg0) {
					 
					Intent it=new Intent(getApplicationContext(),RelatedPlaceActivity.class); 
					it.putExtra("place_id", place.id);
					startActivity(it);
				} 
			});
			}else{
				findViewById(R.id.ll_input_cat).setVisibility(View.GONE);
				findViewById(R.id.img_divider_red3).setVisibility(View.GONE);
			}
			
			listvideos.clear();
			listvideos.addAll(related.video_of_users); 
			if(listvideos.size()>0){
			Button tvRelateVideo=(Button) findViewById(R.id.img_ls_countries_1);
			tvRelateVideo.setText(String.valueOf(listvideos.size()));
			
			findViewById(R.id.ll_input_cat_1).setOnClickListener(new View.OnClickListener() {
  	
				@Override
				public void onClick(View arg0) {
					 
					Intent it=new Intent(getApplicationContext(),ListVideo.class); 
					it.putExtra("place_id", place.id);
					startActivity(it);
					
				}
			});
			}else{
				findViewById(R.id.ll_input_cat_1).setVisibility(View.GONE);
				findViewById(R.id.img_divider_red3_1).setVisibility(View.GONE);
			}
			
			listpromoutions.clear();
			listpromoutions.addAll(related.promotions);
			if(listpromoutions.size()>0){
				
				// Promotions without a place are assigned this place's id. The promotions row on
				// the main screen is hidden in both branches; promotions are reached through the
				// panel's voucher row instead.
				for (EPromoutions promo : listpromoutions) {
					if(promo.place==null)
						promo.place=place.id;
				}
				
				findViewById(R.id.ll_input_cat_2).setVisibility(View.GONE);
				findViewById(R.id.img_divider_red3_2).setVisibility(View.GONE);
			}else{
				findViewById(R.id.ll_input_cat_2).setVisibility(View.GONE);
				findViewById(R.id.img_divider_red3_2).setVisibility(View.GONE);
			}
			
		}
		
		@Override
		public void fail(Integer error) {
			Log.e("fail","ReqGetPlaceByParam");
			error.intValue();
		}
		
		@Override
		public void fail(String error) {
			// Every string failure except "no data in db" (any case) is shown as a toast.
			if(!error.equalsIgnoreCase("no data in db"))
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
		}
	});
	ReqGetRelatedVideoPromo param_place=new ReqGetRelatedVideoPromo();
	param_place.place_id=place_id;
	api1.makeGetRequest(param_place, new ERelatedData());	
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes this screen; the item is still passed to super afterwards.
		Integer id = item.getItemId();
		switch (id) {
		
		case android.R.id.home:
                finish();
                break;
		
		}
		return super.onOptionsItemSelected(item);
	}
	
	// Splits place.hashtag on '#' into list_hashtag, each entry prefixed with '#'
	public void get_array_hashtag() {
		
		// Trace: "#a, #b" becomes "#a  #b" after commas turn into spaces, then "#a#b" once all
		// spaces are removed, so tags are separated only by '#'.
		String ss=place.hashtag;
		
		 if(ss.contains(","))
			 ss=ss.replace(",", " ");
		 
		ss=ss.replace(" ", "");

		String ss1="";
		String sg="";
		boolean flag=true;
		// ss is never shortened, so the loop ends only when a pass finds no further '#' and clears
		// flag.
		while (ss.length()>0&&flag) {
 		// The first pass splits ss and keeps the rest in sg; each later pass cuts the next tag off
 		// the front of sg.
 		if(y==1){
 			y=y+1;
		    if(ss.indexOf("#")!=-1){
				ss1=ss.substring(0,ss.indexOf("#")); 
				
				sg=ss.substring(ss.indexOf("#")+1,ss.length());
				
				list_hashtag.add("#"+ss1);
			 }else{
					 ss1=ss.substring(0,ss.length()); 
					 list_hashtag.add("#"+ss1);
					 flag = !flag;
			  }
            
		    }else{ 
	            if(sg.indexOf("#")!=-1){
					ss1=sg.substring(0,sg.indexOf("#")); 
					sg=sg.substring(sg.indexOf("#")+1,sg.length());
					list_hashtag.add("#"+ss1);
				 }else{
						 ss1=sg.substring(0,sg.length()); 
						 list_hashtag.add("#"+ss1);
						 flag = !flag;
			       }
			   }
		    } 
	
	}
	
	  /**
	   * Only logs; a result for request code 1 with RESULT_OK gets an extra log line.
	   */
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  Log.e("onActivityResult", "=-================");
			if (requestCode == 1) {
				 Log.e("requestCode==1", "=-================");
				if (resultCode == RESULT_OK) {
					Log.e("share_insta", "=-================");
		}}
	}
	  
	  /**
	   * Sets the screen name field to "Place Entity" and sends a screen view on the tracker named
	   * by the analytics id resource each time the activity starts.
	   */
	  public void onStart() {
			Tracker t1 = GoogleAnalytics.getInstance(this).getTracker(
					getString(R.string.analityc_id));
	        t1.set("&cd", "Place Entity");
	        t1.send(MapBuilder.createAppView().build());
	        super.onStart();
		}
		
		/**
		 * Ends EasyTracker's session for this activity before the normal stop.
		 */
		public void onStop() {
			EasyTracker.getInstance(this).activityStop(this);
			super.onStop();

		}
}
