/*
 * Feeds a ViewPager with one recommended place per page, each page showing the place title and a
 * picture fetched separately. instantiateItem inflates the page, adds it to the pager and returns
 * the page itself as its key, which isViewFromObject compares against and destroyItem removes. The
 * picture takes a second step: MRequestMedia asks the API for the place's media and, on success,
 * hands the first image path to the shared image loader. Tapping a page stores the place in the
 * TRSinglton instance and opens PlaceEntityActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.galralio.travall.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqGetImgVidPlace;
import com.galralio.travall.response.ResGetImgVidPlace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class RecommendAdapter extends PagerAdapter{
	FragmentActivity mContext;	
	MHelper mh;
	ArrayList<EPlace> place = new ArrayList<EPlace>();
	String url = "http://admin.videoguide.example/images/places/";	
	ImageLoader imageLoader;
	
	public RecommendAdapter(FragmentActivity mContext, ArrayList<EPlace> place) {
		this.mContext = mContext;
		this.place = place;		
		mh = new MHelper(mContext);
		imageLoader = MainActivity.mainImageLoader;
	}
    @Override
    public int getCount() {
        return place.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
    	 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View page = inflater.inflate(R.layout.place_input, null);      
         ImageView img = (ImageView) page.findViewById(R.id.imageView1);
         TextView title = (TextView) page.findViewById(R.id.textView1);
         ProgressBar pb= (ProgressBar) page.findViewById(R.id.progressBar1);
         // The media request is sent each time the pager instantiates this page, including when a
         // page destroyed after scrolling away is created again.
         MRequestMedia(img, place.get(position).id, pb);
         title.setText(place.get(position).title);         
         page.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				TRSinglton ms = TRSinglton.getInstance();
				// The tapped place is handed over through the singleton field; the intent carries
				// no extras.
				ms.place = place.get(position);
				Intent it = new Intent(mContext, PlaceEntityActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(it);
				
			}
		});

        ((ViewPager)container).addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }
    
    
    /**
     * Runs asynchronously through API; img and pb are the views of the page that asked, captured
     * so the callback updates that page.
     */
    public void MRequestMedia(final ImageView img, Integer place_id, final ProgressBar pb){
        API api = new API(mContext, new ICallback() {
			
			@Override
			public void success(Object response) {
				ResGetImgVidPlace mmedia = (ResGetImgVidPlace) response;
				if(mmedia!=null){
					// A null response or an empty image list leaves the page without a picture and
					// the progress bar untouched.
					if(mmedia.images!=null && mmedia.images.size()!=0){
						
			            String full_url = null;
						if(mmedia.images!=null && mmedia.images.size()!=0){
							full_url = url + mmedia.images.get(0).path;
						}	
						imageLoader.displayImage(full_url, img, new SimpleImageLoadingListener() {
					    	  @Override
					    	  public void onLoadingStarted(String imageUri, View view) {
					    		  pb.setVisibility(View.VISIBLE);
						    	  }

					    	  @Override
					    	  public void onLoadingFailed(String imageUri, 
					    			  View view, FailReason failReason) {
					    		  pb.setVisibility(View.GONE);
						    	  }
						     @Override
						     public void onLoadingComplete(
						       String imageUri, View view, Bitmap loadedImage) {
						    	  pb.setVisibility(View.GONE);
						    	  // The image view is made visible only here, once the bitmap is
						    	  // in place.
						    	  img.setVisibility(View.VISIBLE);
										     }
							});
											
						
						
					}
				}
				Log.e("succes", "ResGetImgVidPlace");
				
			}
			
			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResGetImgVidPlace");
				// Both branches do nothing; a failure is only logged and the page keeps no
				// picture.
				switch (error) {
				case 999:
				break;

				default:
				break;
				}
				
			}
			@Override
			public void fail(String error) {
				Log.e("fail", "ResGetImgVidPlace");
				
			}
		});
		
		ReqGetImgVidPlace request = new ReqGetImgVidPlace();
		request.place_id = place_id;
		api.makeGetRequest(request, new ResGetImgVidPlace());
    }
    
}
