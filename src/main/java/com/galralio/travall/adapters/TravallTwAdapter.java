/*
 * Shows a list of posts, each row with author name, date, comment text and a round avatar loaded
 * by the shared MainActivity image loader. getView reuses row views through ViewHolder and rebinds
 * all four views for the item at that position. The avatar address is taken either straight from
 * the item or from the admin host prefix joined to the item's path, chosen by is_twitt.
 */
package com.galralio.travall.adapters;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.RoundedImageView;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.ETweet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class TravallTwAdapter extends BaseAdapter{
	FragmentActivity mContext;
	MHelper mh;
	LayoutInflater lInflater;
	ArrayList<ETweet> data;
	/**
	 * Prefix for non-tweet avatars, joined to user_profile_url with no separator added between
	 * host and path.
	 */
	String url_logo2 = "http://admin.videoguide.example";
	ImageLoader imageLoader;
	
	public TravallTwAdapter(FragmentActivity mContext, ArrayList<ETweet> data) {
		this.mContext = mContext;
		this.data = data;
		this.lInflater = LayoutInflater.from(mContext);
		this.mh = new MHelper(mContext);
		imageLoader = MainActivity.mainImageLoader;
	}

	@Override
	public int getCount() {
		return data.size();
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
			// Inflated against parent without attaching; the list attaches the returned row
			// itself.
			view = lInflater.inflate(R.layout.input_travall_tweets, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (RoundedImageView) view.findViewById(R.id.ava);
			holder.name = (TextView) view.findViewById(R.id.textView1);
			holder.data = (TextView) view.findViewById(R.id.textView2);
			holder.comment = (TextView) view.findViewById(R.id.textView3);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ETweet obj_cs = data.get(position);
		holder.name.setText(obj_cs.name);
		// holder.data shows the item's date, not its comment.
		holder.data.setText(obj_cs.date);
		holder.comment.setText(obj_cs.comment);
		// tweets carry an absolute avatar URL, local posts a path on the admin host
		String full_url;
		if(obj_cs.is_twitt){
			full_url = obj_cs.user_profile_url;
		} else {
			full_url = url_logo2 + obj_cs.user_profile_url;
		}
		
		imageLoader.displayImage(full_url, holder.imageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.imageView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.imageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.imageView.setVisibility(View.VISIBLE);
			}
		});
		
	
		return view;
	}

	class ViewHolder {
		RoundedImageView imageView;
		TextView comment, data, name;
	}
}
