/*
 * Helpers that one activity calls for dates, sizes, maps, external apps and sharing places. The
 * instance methods that need Android services get them from the FragmentActivity given to the
 * constructor: its fragment manager, resources, window and package managers, and its startActivity
 * calls. messageDialogShare drives the main flow. It stores the place and the dialog in fields,
 * and its buttons then open the in-app share screen, a mail draft, or an image share. The image
 * share checks that the target package can take the intent, may post a loyalty request, and hands
 * off to a download task when the image file is not saved yet. send_mail_with_text reads the
 * stored place, so it must run after messageDialogShare has set it.
 */
package com.galralio.travall.Helper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.response.ResLoyaltyProg;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MHelper {

	/**
	 * The activity that every instance method uses for resources, the fragment manager, the
	 * package manager and for starting intents; the fields are only as valid as this activity.
	 */
	FragmentActivity mContext;
	/**
	 * Set by messageDialogShare and read later by its click listeners and by send_mail_with_text,
	 * so it holds the place from the most recent dialog.
	 */
	EPlace place;
	/**
	 * The share dialog, kept so each button listener can close it after acting.
	 */
	AlertDialog adShare;

	public MHelper(FragmentActivity mContext) {
		this.mContext = mContext;	
	}


	public Date ConvertToDate(String dateInString){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date();         

		try {
			date = formatter.parse(dateInString);
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		return date;	
	}

	/**
	 * Formats epoch milliseconds in the default locale as the full month name, day and year, for
	 * example "March 05,2024"; any exception turns into the string "xx".
	 */
	public String getDate(long timeStamp){

		try{
			DateFormat sdf = new SimpleDateFormat("MMMM dd,yyyy");
			return sdf.format(new Date(timeStamp));
		}
		catch(Exception ex){
			return "xx";
		}
	}

	/**
	 * The fragment's class name serves as both the back-stack entry name and the tag, so each
	 * fragment class has at most one entry in this scheme.
	 */
	public void replaceFragment(Fragment fragment) {
		String backStateName = fragment.getClass().getName();
		String fragmentTag = backStateName;

		FragmentManager manager = mContext.getSupportFragmentManager();
		// With flags 0, this pops back to the entry with that name, leaving that entry showing. It
		// returns true when the entry existed, and then no new transaction is made.
		boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

		// A new transaction is made only when nothing was popped and no fragment with this tag is
		// already attached.
		if (!fragmentPopped && manager.findFragmentByTag(fragmentTag) == null){ //fragment not in back stack, create it.
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.container, fragment, fragmentTag);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.addToBackStack(backStateName);
			ft.commit();
		}
	} 

	
	/**
	 * Builds a configuration that caches decoded images in memory and on disk, uses 16-bit RGB_565
	 * bitmaps and scales exactly to the target view. Disk cache files are limited to 480x320 and
	 * five loader threads are used. The singleton is returned after init is called on it.
	 */
	public ImageLoader init_image_loader(){
		
		final ImageLoader loader;
		// Get singletone instance of ImageLoader
		loader = ImageLoader.getInstance();
		// Create default options which will be used for every display
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		// Create configuration for ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
		// Default display image options
		.defaultDisplayImageOptions(defaultOptions)
		.diskCacheExtraOptions(480, 320, null)
		.threadPoolSize(5).build();
		// Initialize ImageLoader with created configuration. Do it once.
		loader.init(config);
		return loader;
	}
	// Extracts the source URL that follows "src" up to the "?type" query part
	public String parser(String str){
		if(str.contains("?type")){
			str = str.substring(str.indexOf("src")+5);
			str = str.substring(0, str.indexOf("?type"));
			return  "http:" + str;
		}
		return str;
	}
	/**
	 * Converts dp to pixels by multiplying by the screen density and truncating; at density 1.5, 3
	 * dp gives (int)4.5 = 4. Returns 0 when there is no activity.
	 */
	public int picselsFromDP(int nDP){
		final float scale ;
		if(mContext!=null){
			scale= mContext.getResources().getDisplayMetrics().density;
			return (int) (nDP * scale);

	    }
		else{ return 0;}
	}
	Pattern md = Pattern.compile("[0-9]+[0-9.]+[E|e][0-9-]+");
	Matcher matcher_md;
	/**
	 * Null or empty input is rejected first; anything else must fully match the platform's email
	 * address pattern.
	 */
	public boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
	/**
	 * Unlike picselsFromDP, this adds 0.5 before the cast, so it rounds: at density 1.5, 3 dp
	 * gives (int)(4.5 + 0.5) = 5. It needs a non-null context.
	 */
	public static int convertToPixels(Context context, int nDP)
	{
	    final float conversionScale = context.getResources().getDisplayMetrics().density;

	    return (int) ((nDP * conversionScale) + 0.5f) ;

	}
	/**
	 * Returns "" for null. Values below 0.0001 (zero and negatives too) or above 1000000 are
	 * formatted in scientific notation, and only the part before the "E" is kept. For example,
	 * 2500000 formats as "2.50E06" and is returned as "2.50". Other values get two decimals, so
	 * 12.345 gives "12.35".
	 */
	public String distanceFormat(Double d){
		String s;
		if(d!=null){
		if(d<0.0001||d>1000000){
		DecimalFormat decimalFormat = new DecimalFormat("0.00E00");
		s = decimalFormat.format(d);
		s=s.substring(0,s.indexOf("E"));
		}
		else{
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			s = decimalFormat.format(d);
		}
		}
		else
		s="";
		return s;
	}

	/**
	 * Haversine great-circle distance on a sphere of radius 6371, returned in kilometres. Two
	 * points one degree of latitude apart on the same meridian give c ≈ 0.017453 and a result of
	 * about 111.19.
	 */
	public double CalculationByDistance1(LatLng StartP, LatLng EndP) {
		int Radius = 6371;// radius of earth in Km
		double lat1 = StartP.latitude;
		double lat2 = EndP.latitude;
		double lon1 = StartP.longitude;
		double lon2 = EndP.longitude;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		double valueResult = Radius * c;
		// The rounded values from here to the Log call are only written to the log; the method
		// returns the unrounded distance.
		double km = valueResult / 1;
		DecimalFormat newFormat = new DecimalFormat("####");
		int kmInDec =  Integer.valueOf(newFormat.format(km));
		double meter = valueResult % 1000;
		int meterInDec= Integer.valueOf(newFormat.format(meter));
		Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
				+ " Meter   " + meterInDec);

		return Radius * c;
	}
	/**
	 * Writes pixel sizes into the view's existing layout params, so any margins or other
	 * parent-specific fields stay. The view must already have layout params, and null sizes fail
	 * on unboxing.
	 */
	public void msetSize(View image, Integer w, Integer h){
		ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width  = w;
        lp.height = h;
        image.setLayoutParams(lp);
	}
	
	public void msetSize2(View image, Integer w, Integer h){
		// New base LayoutParams hold only width and height, so parent-specific fields such as
		// margins or weight are not carried over. The MATCH_PARENT values are overwritten on the
		// next two lines.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width  = w;
        lp.height = h;
        image.setLayoutParams(lp);
	}
	/**
	 * Same as msetSize, but w and h are in dp and converted with the truncating picselsFromDP.
	 */
	public void msetSize1(View image, Integer w, Integer h){
		ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width  = picselsFromDP(w);
        lp.height = picselsFromDP(h);
        image.setLayoutParams(lp);
	}
	@SuppressLint("NewApi")
	public Integer DisplaySize(){

		Integer width = 0;


		Point size = new Point();
		WindowManager w = mContext.getWindowManager();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			w.getDefaultDisplay().getSize(size);
			width = size.x;
		}
		else {
			Display d = w.getDefaultDisplay();
			width = d.getWidth();
		}
		return width;
	}
	/**
	 * Height for a 16:9 frame with integer division; a width of 1080 gives 9*1080/16 = 607.
	 */
	public Integer findHeight(Integer Displaywidth){

		Integer oX = 16; 	Integer oY = 9; 
		return (oY*Displaywidth/oX); 

	}
	/**
	 * Height for an 85:21 frame; a width of 1080 gives 21*1080/85 = 22680/85 = 266 after
	 * truncation.
	 */
	public Integer findHeight1(Integer Displaywidth){

		Integer oX = 85; 	Integer oY = 21; 
		return (oY*Displaywidth/oX); 

	}

	private ArrayList<Marker> markerslist = new ArrayList<Marker>();
	// Map
	public void setUpMap(final GoogleMap mMap,LatLng position ,String title  ) {

		 markerslist.clear();

		 double lat = position.latitude;
		 double lon = position.longitude;
	
		mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon))
				.title(title))
				.showInfoWindow();

		mMap.getUiSettings().setZoomControlsEnabled(true);

		mMap.moveCamera(CameraUpdateFactory
				.newLatLngZoom(new LatLng(lat, lon), 15.5f));

	}
	public void send_mail(String mail){
	
		// The intent is limited to one mail app package, with the address passed as the
		// single-element EXTRA_EMAIL array.
		Intent item = new Intent(android.content.Intent.ACTION_SEND);
		item.setPackage("com.google.android.gm");
		item.setData(Uri.parse("mailto:"));
		 item.setType("text/plain");
		 item.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail});
		 mContext.startActivity(item);
	}
	public void call_the_number(String number){
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		mContext.startActivity(intent);
	}
	
	public void open_site(String url){
		Log.e("valid", URLUtil.isValidUrl(url)+"");
		if(!url.contains("www")&&!url.contains("://")){
			url = "www." + url;
		}
		if(!url.contains("://")){
			url = "http://" + url;
		}
		Log.e("url", url);
		Uri uri = Uri.parse(url);
		Intent intent = new Intent (Intent.ACTION_VIEW , uri);
		// If no activity can open the URI, startActivity throws, and the user sees a toast instead
		// of a crash.
		try{          
			mContext.startActivity(intent);
		}
		catch(Exception ex){
			Toast.makeText(mContext, "incorrect adres", Toast.LENGTH_LONG).show();
		}
	}

	public void messageDialogShare(final EPlace sharedPlace,final ImageView img_foto,final Integer userId,final String url_share,final String user_name){
		place = sharedPlace;
		// place_id is filled from id when absent, so later code, including send_mail_with_text,
		// can read place_id.
		if(place.place_id==null){place.place_id = place.id ; }
		new mSaveData(mContext);

		
		LayoutInflater inflater = mContext.getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_share, null);

		  AlertDialog.Builder myDialog = new AlertDialog.Builder(mContext);
		  myDialog.setView(v);
		   // Stored in adShare so each button listener below can close the dialog.
		   adShare = myDialog.create();
		   adShare.show();

		v.findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ss_share;
				Intent it = null;
				if(user_name!=null){
					// The share text has two forms: one that includes the user's name, and one
					// that uses a different middle string resource when user_name is null.
					ss_share = mContext.getString(R.string.share_video_1)+" "+place.title+" "+mContext.getString(R.string.share_video_2)+" "+user_name+" "+mContext.getString(R.string.share_video_3) ;
				}
				else{

					ss_share = mContext.getString(R.string.share_video_1)+" "+place.title+" "+ mContext.getString(R.string.share_video_2_a)+" "+mContext.getString(R.string.share_video_3) ;
				}

				it = new Intent(mContext,ShareAPI.class);
				// CLEAR_TOP makes the system reuse an existing ShareAPI instance in the task and
				// finish the activities above it.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("title", place.title);
				it.putExtra("desc", ss_share);
				it.putExtra("place_id",place.place_id);
				// A null userId is sent as 0, so ShareAPI always receives an int.
				if(userId==null){
					it.putExtra("user_id",0);
				}
				else{
					it.putExtra("user_id",userId);
				}
				// Image choice when no explicit url_share is given: the first image path if the
				// place has images, otherwise place_image.
				if(url_share==null){
				if(place.images!=null&&place.images.size()>0) {
					it.putExtra("img",place.images.get(0).path);
				}else{
					
					it.putExtra("img",place.place_image);
				}
				}
				else{
					it.putExtra("img",url_share);
				}
				mContext.startActivity(it);   
				if(adShare!=null){
				adShare.cancel();	
		}}});
		v.findViewById(R.id.twit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {



				File imageFile = null;
				// ACTION_SEND with an image type is used only to ask the package manager whether
				// the target package can take an image share.
				final Intent shareIntent = new Intent(  android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				if(exist_app("com.twitter.android", shareIntent)){
					// The local file is named after the place title in the Travall folder of
					// external storage.
					imageFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator+place.title+".png");
					String shareText = mContext.getString(R.string.share_video_1)+" "+ mContext.getString(R.string.share_video_user_2)+" "+place.title+". "+ mContext.getString(R.string.share_video_user_3)+place.place_id.toString();
					// When the image is already saved, this branch sends only text, and the
					// loyalty request is posted only for a known user.
					if(imageFile.exists()){
						if(userId!=null){MReqLoyalty(place,userId);}
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
						shareIntent.setPackage("com.twitter.android");
						mContext.startActivity(shareIntent);
					}
					else{
						// Image not saved yet: download it first, sharing continues afterwards
						if(url_share==null){
							String url_share2;
						if(place.images!=null&&place.images.size()>0)	{url_share2 =place.images.get(0).path;}
						else{url_share2 =place.place_image;}
						new DownloadFileAsync(img_foto,mContext,2,place,userId,shareText).execute("http://admin.tripapp.example/images/places/" + url_share2, url_share2, "");
						}
						else{
							new DownloadFileAsync(img_foto,mContext,2,place,userId,shareText).execute("http://admin.tripapp.example/images/places/" + url_share, url_share, "");
						}
					}
					// The dialog closes whether the share started directly or the download was
					// handed off.
					if(adShare!=null)	{adShare.cancel(); }
					}else{
					
					Toast.makeText(mContext, "Twitter app not installed", Toast.LENGTH_SHORT).show();
				}}});
		v.findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Prefers place_id and falls back to id for the link number in the mail.
				if(sharedPlace.place_id!=null){
					
				send_mail_with_text(sharedPlace.booking_email,sharedPlace.title,sharedPlace.description,sharedPlace.place_id.toString(),user_name);
				}
				else{
				send_mail_with_text(sharedPlace.booking_email,sharedPlace.title,sharedPlace.description,sharedPlace.id.toString(),user_name);
			}
				
				if(adShare!=null)	{adShare.cancel(); }
			}});
		

		v.findViewById(R.id.insta).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File imageFile = null;
				final Intent shareIntent = new Intent(  android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/*");
				// Same presence check as the twit button, but for this button's package.
				if(exist_app("com.instagram.android", shareIntent)){
					imageFile = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator+place.title+".png");
					
					
					if(imageFile.exists()){
						if(userId!=null){MReqLoyalty(place,userId);}
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile)); 
						// A hashtag that is null or the literal string "null" is treated as
						// missing, and then only the fixed tag is sent.
						if(place.hashtag!=null&&!place.hashtag.equals("null")){
						shareIntent.putExtra(Intent.EXTRA_TEXT,place.title+"\n"+place.hashtag+"\n #TravallWorld");}else{
							shareIntent.putExtra(Intent.EXTRA_TEXT,"#TravallWorld");	
						}
						shareIntent.setPackage("com.instagram.android");
						
						// Started with request code 1, so the activity gets the result in
						// onActivityResult.
						mContext.startActivityForResult(shareIntent,1);
						if(adShare!=null)	{adShare.cancel(); }
						
					}
					else{
						if(url_share==null){ 
							String url_share2;
					if(place.images!=null&&place.images.size()>0)	{url_share2 =place.images.get(0).path;}
					else{url_share2 =place.place_image;}
						new DownloadFileAsync(img_foto,mContext,0,place,userId,"#TravallWorld").execute("http://admin.tripapp.example/images/places/" + url_share2, url_share2, "");
					}else{
						new DownloadFileAsync(img_foto,mContext,0,place,userId,"#TravallWorld").execute("http://admin.tripapp.example/images/places/" + url_share, url_share, "");
					}
					}
					if(adShare!=null)	{adShare.cancel(); }
					}else{
					
					Toast.makeText(mContext, "Instagram app not installed", Toast.LENGTH_SHORT).show();
				}
			}});

		v.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				adShare.cancel();	
			}});
	}

	public void send_mail_with_text(String url,String name,String description,String id,String user_name){

		// Filelocation is built from the id but is not added to the intent.
		String Filelocation = "http://tripapp.example/place/32"+id;

		Intent item = new Intent(android.content.Intent.ACTION_SEND);
		item.setPackage("com.google.android.gm");
		item.setData(Uri.parse("mailto:"));
		item.setType("text/plain");
		// Returns early, after a toast, when the mail package cannot take this intent, so nothing
		// is started.
		if(!gmail_installed(item)) return;

		item.putExtra(android.content.Intent.EXTRA_SUBJECT , name);  
		String ss_share;
		if(user_name!=null){
			// The body ends with place.place_id from the field, not with the id argument, so the
			// field must hold the place being shared.
			ss_share = mContext.getString(R.string.share_video_1)+" "+name+" "+mContext.getString(R.string.share_video_2)+" "+user_name+" "+mContext.getString(R.string.share_video_3)+place.place_id.toString() ;
		}
		else{

			ss_share = mContext.getString(R.string.share_video_1)+" "+name+" "+ mContext.getString(R.string.share_video_2_a)+" "+mContext.getString(R.string.share_video_3)+place.place_id.toString() ;
		}
		item.putExtra(android.content.Intent.EXTRA_TEXT  ,ss_share);
		mContext.startActivity(item);
	}


	/**
	 * Posts a loyalty event named "placeShare" for the place's id and the given user. Each
	 * callback only logs, so a failure does not reach the user.
	 */
	public void MReqLoyalty(EPlace place,Integer userId){
		API api = new API(mContext, new ICallback() {

			@Override
			public void success(Object response) {
				Log.e("succes", "ResLoyaltyProg");
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResLoyaltyProg");
				int s = error;
			}
			@Override
			public void fail(String error) {
			Log.e("fail", "ResLoyaltyProg");
			}
		});
		ReqLoayaltyProg req = new ReqLoayaltyProg();

		req.sysName = "placeShare";

		req.placeId =    place.id ;
		req.userId =   userId ;


		api.makePostRequest1("http://admin.tripapp.example/api/", req ,
				new ResLoyaltyProg());
	}

	/**
	 * Writes the bitmap as a PNG to foto_profile.png in the Travall folder. Nothing here creates
	 * that folder, so if it is missing, opening the stream fails and only the stack trace is
	 * printed.
	 */
	public void saveCanvasImage(Bitmap b) {
		File f = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator+"foto_profile.png");

		Log.e("adress_abs", f.getAbsolutePath());
		Log.e("adress", f.getPath());

		try{
			f.createNewFile();
		}
		catch(IOException ie){
			ie.printStackTrace();
		}
		try 
		{
			FileOutputStream  fOut = new FileOutputStream(f);
			// For PNG the quality value 100 is ignored, because the format is lossless.
			b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Writes to the same path as saveCanvasImage. It closes the stream in finally, so the stream
	 * is closed even when compress throws.
	 */
	public void savebitmap(Bitmap bmp) {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator+"foto_profile.png");
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	} 

	// Fits the camera to the bounding box of all given points once the map is loaded
	public void centerIncidentRouteOnMap(List<LatLng> copiedPoints, final GoogleMap mmap){
		// Starting extremes are Integer limits as doubles, and the first point replaces them, so
		// the list is expected to hold at least one point.
		double maxlat = Integer.MIN_VALUE;
		double minlat = Integer.MAX_VALUE;
		double maxlong = Integer.MIN_VALUE;
		double minlong = Integer.MAX_VALUE;
		  for(LatLng latLng : copiedPoints){
			   maxlat = Math.max(latLng.latitude, maxlat);
			   minlat = Math.min(latLng.latitude, minlat);
			   maxlong = Math.max(latLng.longitude, maxlong);
			   minlong = Math.min(latLng.longitude, minlong);
		 }
		  // The two corners, the maximum latitude and longitude and the minimum latitude and
		  // longitude, span the box that holds every point.
		  final LatLngBounds bounds = new LatLngBounds.Builder()
		     .include(new LatLng(maxlat, maxlong))
		     .include(new LatLng(minlat, minlong)).build();
		  // newLatLngBounds needs the map to be laid out, so the camera move waits for the load
		  // callback; this replaces any map-loaded callback set before.
		  mmap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			    @Override
			    public void onMapLoaded() {

			        // The 50 is padding in pixels kept clear around the box.
			        mmap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));

			    }
			});
		  
		}

	public void send_tweet(String text){
		final Intent shareIntent = new Intent(  android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Lists every activity that accepts plain-text ACTION_SEND.
		List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
		int flag_exist = 0;
		if(!resInfo.isEmpty()){
			 final List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo resolveInfo : resInfo) {
				  String packageName = resolveInfo.activityInfo.packageName;

	                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
	                targetedShareIntent.setType("text/plain");

	                // The loop stops at the first entry whose package matches. targetedShareIntent
	                // is only built here, and the share itself goes through shareIntent below.
	                if("com.twitter.android".equals(packageName)){
	                	targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
	                	flag_exist =1;
	                	break;
	                }
	                else{
	                	Log.e("error", "twit yoq");
	                }
			}
			if(flag_exist==1){
            	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            	shareIntent.setPackage("com.twitter.android");
            	mContext.startActivity(shareIntent);
			}
			else {Toast.makeText(mContext, "Twitter app not installed", Toast.LENGTH_SHORT).show();}
		}
		else{
		
		Toast.makeText(mContext, "Twitter app not installed", Toast.LENGTH_SHORT).show();}
	}
	/** True when Gmail takes the intent; otherwise a toast says it is not installed. */
	public boolean gmail_installed(Intent item){
		// Matching depends on the action and type already set on the passed intent.
		if(exist_app("com.google.android.gm", item)) return true;
		Toast.makeText(mContext, "Gmail app not installed", Toast.LENGTH_SHORT).show();
		return false;
	}
	public Boolean exist_app(String app_packet,Intent shareIntent){
		 Boolean found = false;	
	// Flags 0 returns every matching activity, and the loop checks for an exact package name
	// match, stopping at the first hit.
	List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
	if(!resInfo.isEmpty()){
		for (ResolveInfo resolveInfo : resInfo) {
			  String packageName = resolveInfo.activityInfo.packageName;

              if(app_packet.equals(packageName)){
              	found = true;
            	
            	break;
            }
            else{
            	Log.e("error", "insta yoq");
            }
		}
}
		return	 found;		
	}
	
}
