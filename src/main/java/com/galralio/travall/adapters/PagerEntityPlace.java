/*
 * Pages through a place's media for a ViewPager. Each entry without a video_path becomes an image
 * page loaded from a base address; each entry with one becomes a WebView page loading url_video
 * plus that path. Each page view is itself the key object returned by instantiateItem, and it is
 * added to and removed from the pager directly. Both page kinds carry a share button that calls
 * MHelper.messageDialogShare. The class's own messageDialogShare builds a separate share dialog,
 * keeping the dialog and its text in fields that the click handlers read later.
 */
package com.galralio.travall.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.DownloadFileAsync;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EImages;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.tab.entity.FullScreen;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.analytics.tracking.android.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PagerEntityPlace extends PagerAdapter {

	/**
	 * Replaced by the list passed to the constructor.
	 */
	ArrayList<EImages> media = new ArrayList<EImages>();
	FragmentActivity mContext;
	MHelper mh;
	ImageLoader imageLoader;
	String url = "http://admin.tour-media.example/images/places/";
	
	String url_video = "https://player.vimeo.com/video/";
	/**
	 * Signed-in user, may be null; the share handlers check it to decide which user id and name to
	 * send.
	 */
	ResAuth user;
	EPlace place_m;


	public PagerEntityPlace(FragmentActivity mContext, ArrayList<EImages> media, ResAuth user, EPlace place_m) {
		super();
		this.mContext = mContext;
		this.media = media;
		this.mh = new MHelper(mContext);
		imageLoader = MainActivity.mainImageLoader;
		this.user = user;
		this.place_m = place_m;
	}
	
	@Override
	public int getCount() {
		return media.size();
	}
    
	/**
	 * Identity comparison holds because instantiateItem returns the page view itself as the key.
	 */
	@Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View)arg1);
    }
	 
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position indexes media directly and is also stored in the tags of clickable views, so
        // the handlers read back which entry was tapped.
        final EImages data = media.get(position);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View page; 

        if(data.video_path == null) {
			page = inflater.inflate(R.layout.place_input, null);
			// The image page's layout also has a caption text view, which is hidden right after.
			ImageView img = (ImageView) page.findViewById(R.id.imageView1);
			((TextView) page.findViewById(R.id.textView1)).setVisibility(View.GONE);
			ProgressBar pb = (ProgressBar) page.findViewById(R.id.progressBar1);

			load_img(url + data.path, img, pb);

			ImageView img_share = (ImageView) page.findViewById(R.id.share_video);
			img_share.setVisibility(View.VISIBLE);
			img_share.setTag(position);
			img_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					if(user == null){
						// With no user, both the user id and the name are sent as null; otherwise
						// the name is first and last name joined by a space.
						mh.messageDialogShare(place_m, null, null, media.get(pos).path, null);
					}else {
						mh.messageDialogShare(place_m, null, user.id, media.get(pos).path, user.f_name+" "+user.l_name);
					}
				}
			});
		}else{
        	page = inflater.inflate(R.layout.place_input_video, null);

            WebView mWebView = (WebView) page.findViewById(R.id.imageView1);
            // Configures the WebView before loadUrl runs below; the 0 ends up as the WebView's
            // tag.
            web_settings(mWebView, 0);

            page.findViewById(R.id.ll_click).setTag(position);
            page.findViewById(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext, FullScreen.class);
					// FullScreen opens with CLEAR_TOP and gets the same video address that this
					// page loads.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					in.putExtra("url", url_video+media.get((Integer)v.getTag()).video_path);
					mContext.startActivity(in);
				}
			});
            page.findViewById(R.id.share_video).setTag(position);
			page.findViewById(R.id.share_video).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					if(user == null){
						mh.messageDialogShare(place_m, null, null, media.get(pos).path, null);
					}else {
						mh.messageDialogShare(place_m, null, user.id, media.get(pos).path, user.f_name+" "+user.l_name);
					}
				}
			});
            mWebView.loadUrl(url_video+media.get(position).video_path);
        }
         
        ((ViewPager) container).addView(page, 0);
         
        return page;
    }
     
    /**
     * Removes the same view object that instantiateItem added and returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

	/**
	 * Hides the image and shows the progress bar while loading; completion and failure both hide
	 * the bar and show the image again, so a failed page shows whatever the ImageView already
	 * held.
	 */
	public void load_img(String url,final ImageView img,final ProgressBar pb ){
		imageLoader.displayImage(url, img, new SimpleImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				pb.setVisibility(View.VISIBLE);
				img.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				pb.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				pb.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
			}
		});
	}

	public void web_settings(WebView web, int tag){
		// JavaScript and DOM storage are enabled and plugins turned off for the embedded player
		// page.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.OFF);
		web.getSettings().setAllowFileAccess(true);
		web.setBackgroundColor(0xFF005054);
		web.setTag(tag);
	}

	/**
	 * Set again on each messageDialogShare call; the option handlers cancel this dialog after
	 * starting a share.
	 */
	AlertDialog adShare;
	/**
	 * Share text read by the Facebook and Gmail handlers; the Twitter handler builds its own text
	 * in a local variable.
	 */
	String ss_share;
	public void   messageDialogShare(String video_url, final EPlace place, final int id_video){

		// Fills a missing place_id from id on the passed place object itself, so the caller sees
		// the change.
		if(place.place_id == null)
			place.place_id = place.id;
		View v = mContext.getLayoutInflater().inflate(R.layout.dialog_share,null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(mContext);
		myDialog.setView(v);
		adShare = myDialog.create();
		adShare.show();
		// The signed-in text names the user, while the other text uses a different middle string;
		// both end with the place id appended directly to the last string.
		if(user != null){
			ss_share = mContext.getString(R.string.share_video_1) +" "      +place_m.title+ " "+mContext.getString(R.string.share_video_2) + " " + user.f_name + " "
					+user.l_name +" " +mContext.getString(R.string.share_video_3) + place.id.toString();
		}else {
			ss_share = mContext.getString(R.string.share_video_1) +" "+place_m.title+" "+ mContext.getString(R.string.share_video_2_a) +" "+mContext.getString(R.string.share_video_3) + place.id.toString();
		}

		// The link key is the place id, a dash and the video id, e.g. place 12 and video 5 give
		// "12-5". It is UTF-8 encoded and Base64 encoded without line breaks to form the end of
		// the shared link.
		String link_ids = place.id + "-" + String.valueOf(id_video);
		byte[] data = null;
		try {
			data = link_ids.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
		final String s_sh = "http://tour-media.example/video/"+base64;
		Log.e("s_sh ========" + s_sh);
		v.findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {//Facebook
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, ShareAPI.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("flag", 102);
				it.putExtra("title", place.title);
				it.putExtra("desc", ss_share);
				it.putExtra("place_id", place.id);
				// The user_id extra is 0 when there is no user or the user has no id.
				if(user == null || user.id == null)
					it.putExtra("user_id", 0);
				else
					it.putExtra("user_id", user.id);
				it.putExtra("link", s_sh);
				// The image address uses place_m's image, not the image of the place argument.
				it.putExtra("img", "http://admin.tour-media.example/images/places/"+place_m.place_image);
				mContext.startActivity(it);
				if(adShare != null)
					adShare.cancel();
			}
		});
		v.findViewById(R.id.twit).setOnClickListener(new View.OnClickListener() {//Twitter
			@Override
			public void onClick(View v) {

				final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// Sends only when the Twitter app can take the intent; otherwise it shows a toast
				// and leaves the dialog open.
				if(mh.exist_app("com.twitter.android", shareIntent)){
					String ss_share = mContext.getString(R.string.share_video_1) +" "+mContext.getString(R.string.share_video_user_2)+" " +place.title+". " +
							mContext.getString(R.string.share_video_user_3)+ place.id.toString();
					shareIntent.putExtra(Intent.EXTRA_TEXT, ss_share);
					shareIntent.setPackage("com.twitter.android");
					mContext.startActivity(shareIntent);
					if(adShare != null)
						adShare.cancel();
				}else {
					Toast.makeText(mContext, "Twitter app not installed", Toast.LENGTH_SHORT).show();
				}
			}
		});
		v.findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {//Google
			@Override
			public void onClick(View v) {
				final Intent item=new Intent(Intent.ACTION_SEND);
				item.setPackage("com.google.android.gm");
				item.setData(Uri.parse("mailto:"));
				item.setType("text/plain");
				// Returns with the dialog still open when the Gmail check fails.
				if(!mh.gmail_installed(item)) return;
				item.putExtra(Intent.EXTRA_TEXT, ss_share);
				mContext.startActivity(item);
				if(adShare != null)
					adShare.cancel();
			}
		});
		v.findViewById(R.id.insta).setOnClickListener(new View.OnClickListener() {//Instagram
			@Override
			public void onClick(View v) {
				{
					final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					if (mh.exist_app("com.instagram.android", shareIntent)) {
						// Looks for a saved copy at external storage/Travall/<place title>.png,
						// e.g. the title "Old Town" gives Travall/Old Town.png.
						File image_file = new File(Environment.getExternalStorageDirectory().toString() + File.separator
								+ "Travall" + File.separator + place.title + ".png");
						if(image_file.exists()){
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image_file));
							shareIntent.putExtra(Intent.EXTRA_TEXT, "#TravallWorld");
							shareIntent.setPackage("com.instagram.android");
							mContext.startActivity(shareIntent);
							if (adShare != null)
								adShare.cancel();
						}else {//image not saved yet, download it first
							// With no saved copy, starts DownloadFileAsync with the image address,
							// the image name and an empty string, passing the user id only when
							// signed in, plus the hashtag.
							if(user != null)
								new DownloadFileAsync(null, mContext, 0, place, user.id, "#TravallWorld").execute("http://admin.tour-media.example/images/places/"+place.place_image, place.place_image, "");
							else
								new DownloadFileAsync(null, mContext, 0, place, null, "#TravallWorld").execute("http://admin.tour-media.example/images/places/"+place.place_image, place.place_image, "");
						}
						// The dialog is cancelled whether the share started at once or a download
						// began.
						if(adShare != null)
							adShare.cancel();
					}else{
						Toast.makeText(mContext, "Instagram app not installed", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		v.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button only closes the dialog.
				adShare.cancel();
			}
		});
	}

}
