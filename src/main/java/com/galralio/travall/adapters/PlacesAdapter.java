/*
 * Lists places as rows of title and picture in one of three modes chosen by flag: 0 for a category
 * list, 33 for related places, anything else for favourites. The flag decides which static list
 * notifyDataSetChanged reloads from, how the picture address is built, and whether the row's more
 * button is shown. Tapping more opens a one-action dialog whose Delete calls MReq, which sends the
 * removal request with the saved user's token and, on success, drops the place, refreshes the rows
 * and lowers MyProfileNew.place_fav_count. Pictures come from the shared MainActivity image
 * loader, with a progress bar shown while each loads.
 */
package com.galralio.travall.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.RectImageView;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.FEntityCategroryListPlacesActivity;
import com.galralio.travall.Place.RelatedPlaceActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.profile.MyFavouritePlaces;
import com.galralio.travall.profile.MyProfileNew;
import com.galralio.travall.response.ResAuth;
import com.google.analytics.tracking.android.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PlacesAdapter extends BaseAdapter implements View.OnClickListener{
	FragmentActivity mContext;
	ArrayList<EPlace> listplaces;
	LayoutInflater lInflater;
	AlertDialog ad,adSettings;
    MHelper mh;  
    String url = "http://admin.videoguide.example/images/places/";
    int flag;
    ImageLoader imageLoader;
    mSaveData msd;
    /**
     * Loaded once in the constructor; its token is appended to every removal request.
     */
    ResAuth user;
    private ProgressDialog progressDialog; 

    public PlacesAdapter(FragmentActivity mContext, ArrayList<EPlace> listplaces, int flag) {
    	this.mContext= mContext;
    	this.listplaces = listplaces;
    	this.flag = flag;
        lInflater = LayoutInflater.from(mContext);
        mh = new MHelper(mContext);
        imageLoader = MainActivity.mainImageLoader;
        msd = new mSaveData(mContext);
        user = msd.load_USER_INFO();
    }

	@Override
	public int getCount() {
		return listplaces.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;    
        final ViewHolder holder;
        if (view == null) {
            view = lInflater.inflate(R.layout.place_input, null);
            holder = new ViewHolder();           
            assert view != null;
            holder.imageView = (RectImageView) view.findViewById(R.id.imageView1);
            holder.title = (TextView) view.findViewById(R.id.textView1);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            holder.more = (ImageView) view.findViewById(R.id.more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }  
        EPlace c_place = listplaces.get(position);  
        final ImageView img = holder.imageView;
        // Kept invisible until the loader reports completion, so a recycled row does not show the
        // previous place's picture while the new one loads.
        img.setVisibility(View.INVISIBLE);
        holder.title.setText(c_place.title);    
        
        String full_url = ""; 
        // flag 33: related places, which carry a single image name
        if(flag != 33) {
        String eurl = null;
        // Only favourites mode gets the more button here; the adapter itself is the listener and
        // reads the position back from the tag.
        if(flag != 0){
        	holder.more.setVisibility(View.VISIBLE);
            holder.more.setTag(position);
            holder.more.setOnClickListener(this);
        }
        if(c_place.images!=null && c_place.images.size()!=0){
        	// Picks the first image flagged main, else the first image; e.g. images [a, b(main)]
        	// gives url + b.path. With no images, full_url keeps its initial value.
        	for(int i = 0; i< c_place.images.size(); i++){
            	if(c_place.images.get(i).main) {
            		eurl = c_place.images.get(i).path;
            		break;
            	}
    		}
        	if(eurl == null) eurl = c_place.images.get(0).path;	 
        	full_url = url + eurl;
        } } else {
        	full_url = url + listplaces.get(position).place_image;
        }
       
        imageLoader.displayImage(full_url, img, new SimpleImageLoadingListener() {
	    	  @Override
	    	  public void onLoadingStarted(String imageUri, View view) {
	    		  holder.progressBar.setVisibility(View.VISIBLE);
	    		  img.setVisibility(View.INVISIBLE);
	    	  }

	    	  @Override
	    	  public void onLoadingFailed(String imageUri, View view, 
	    	      FailReason failReason) {
	    		  holder.progressBar.setVisibility(View.GONE);
	    	  }
	    	  @Override
	    	  public void onLoadingComplete(
	    		  String imageUri, View view, 
	    		  Bitmap loadedImage) {
	    		  holder.progressBar.setVisibility(View.GONE);
	    		  img.setVisibility(View.VISIBLE);
		    	  }
	    });

		return view;
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		// Reassigns listplaces to the static list of the screen matching flag before redrawing, so
		// rows reflect that list rather than the one passed to the constructor.
		if(flag == 0){
			listplaces = FEntityCategroryListPlacesActivity.listplaces;
		} else if(flag == 33) {
			listplaces = RelatedPlaceActivity.listplaces;
		} else {
			listplaces = MyFavouritePlaces.listplaces_with_mg;
		}
		
		super.notifyDataSetChanged();
	}

	
	@Override
	public void onClick(View v) {
		// The tag set in getView holds the tapped row's position, which selects the place whose id
		// goes to the dialog.
		Integer pos = (Integer) v.getTag();
		Log.e("pos = " + pos);	
		messageSettingsVideo(listplaces.get(pos).id, pos);
	}

	 /**
	  * Shows an indeterminate progress dialog, then issues a GET to the removal endpoint with the
	  * place id and user token; both fail callbacks only dismiss the dialog, leaving the list and
	  * the count as they were.
	  */
	 public void MReq(final Integer id_place, int pos){
	    	progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
	    		    	
	    	 API api = new API(mContext, new ICallback() {
				
					@Override
					public void success(Object response) {
						if(progressDialog != null)  progressDialog.cancel();			
						// by id: an earlier removal may have moved the place from its tapped row
						for (int i = 0; i < listplaces.size(); i++)
							if (listplaces.get(i).id.equals(id_place)) { listplaces.remove(i); break; }
						notifyDataSetChanged();
						// The favourites counter on the profile screen drops by one with each
						// successful removal.
						MyProfileNew.place_fav_count = MyProfileNew.place_fav_count -1;
					}
					
					@Override
					public void fail(Integer error) {
						progressDialog.cancel();					
					}

					@Override
					public void fail(String error) {
						progressDialog.cancel();			
					}
	    	 });
	    	 
	         String url = "https://admin.videoguide.example/api/rem-fav-place/place_id/"+id_place.toString()+"?token="+user.token;
	         api.makeGetRequest4(url,null);
	    }
	

	  /**
	   * Builds its dialog from the dialog_photo layout, relabelling the first text as Delete and
	   * hiding the separator and second text so only one action remains; the dialog is kept in
	   * adSettings so the Delete click can close it before calling MReq.
	   */
	  public void messageSettingsVideo(final Integer place_id, final int pos) {
		 final AlertDialog.Builder adbSettings = new AlertDialog.Builder(mContext);
	     final View v = mContext.getLayoutInflater().inflate(R.layout.dialog_photo, null);        
	        AlertDialog.Builder myDialog = new AlertDialog.Builder(mContext);
	        myDialog.setView(v);    
	        adSettings = myDialog.create();        
	        ((TextView)v.findViewById(R.id.textView1)).setText("Delete");
	        v.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(adSettings!=null) adSettings.cancel();
					MReq(place_id, pos);
				}
			});
	        
	        v.findViewById(R.id.view).setVisibility(View.GONE);
	        ((TextView)v.findViewById(R.id.textView2)).setVisibility(View.GONE);
	        
	        if(adSettings!=null) adSettings.show();	    
		}
    
	 class ViewHolder {
		 RectImageView imageView;
	        TextView title;
	        ProgressBar progressBar;
	        ImageView more;
		}
}
