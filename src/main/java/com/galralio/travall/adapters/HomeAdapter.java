/*
 * Fills a video list whose rows show a thumbnail, a description line and an author line. Items
 * with a nonzero user_id show their title and the uploader's first and last name. Items with
 * user_id zero show the place title and the app name. Thumbnails load through the loader held by
 * MainActivity, and each image stays hidden until its loading completes. notifyDataSetChanged
 * swaps the backing list for the static FChooseeWhichVideo.rec_place list before refreshing, so
 * callers update that list rather than this adapter's.
 */
package com.galralio.travall.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.tab.FChooseeWhichVideo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

	ArrayList<EHomeVideo> data;
	FragmentActivity mContext;
	LayoutInflater lInflater;
	ImageLoader imageLoader;
	Resources res;
	int w, h;

	public HomeAdapter(FragmentActivity mContext,
					   ArrayList<EHomeVideo> data) {
		super();
		this.mContext = mContext;
		this.data = data;
		res = mContext.getResources();
		lInflater = LayoutInflater.from(mContext);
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
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;

		if (view == null) {
			// Inflating against the parent without attaching it lets the row take layout
			// parameters suited to the list.
			view = lInflater.inflate(R.layout.input_webview, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
			holder.author = (TextView) view.findViewById(R.id.textView3);
			holder.title_desc = (TextView) view.findViewById(R.id.textView2);
			holder.title = (TextView) view.findViewById(R.id.textView1);
			holder.ll_bg = (LinearLayout) view.findViewById(R.id.tmp_bg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		EHomeVideo obj_cs = data.get(position);
		// user_id is unboxed with intValue, so every item must carry a non-null user_id; zero
		// marks an item that is not a user upload.
		if (obj_cs.user_id.intValue() != 0) {
			//upload - title no show only description
			holder.title.setVisibility(View.GONE);
			holder.title_desc.setText(obj_cs.title);
			holder.author.setText(obj_cs.user_f_name + " "+ obj_cs.user_l_name);
		}else {
			//public link - place title under the app name
			holder.title.setVisibility(View.GONE);
			holder.title_desc.setText(obj_cs.place_title);
			holder.author.setText(mContext.getString(R.string.app_name));
		}

		// thumb is used as a complete address, with no base prefix added.
		imageLoader.displayImage(obj_cs.thumb, holder.imageView, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.ll_bg.setVisibility(View.VISIBLE);
				// The thumbnail stays invisible until onLoadingComplete; after a failure it stays
				// hidden and only the background layout shows.
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
				holder.ll_bg.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				holder.ll_bg.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.VISIBLE);
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView imageView;
		LinearLayout ll_bg;
		TextView title, title_desc, author;
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebinds to the static list on each refresh, e.g. if rec_place was replaced by a new
		// list, the reference captured in the constructor would otherwise still be shown.
		data = FChooseeWhichVideo.rec_place;
		super.notifyDataSetChanged();
	}


}
