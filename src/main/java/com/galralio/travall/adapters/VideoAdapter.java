/*
 * Fills a list with one row per video, showing the video's title and a thumbnail that
 * MainActivity's shared image loader fetches in the background from the video's thumb address.
 * Each row's child views are found once and cached in a ViewHolder kept in the row's tag. The list
 * given to the constructor is read directly, and no method here replaces it.
 */
package com.galralio.travall.adapters;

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
import com.galralio.travall.data.Evideo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
	FragmentActivity mContext;

	LayoutInflater lInflater;

	ArrayList<Evideo> data;
	ImageLoader imageLoader;
	public VideoAdapter(FragmentActivity context, ArrayList<Evideo> arrayList) {
		mContext = context;
		data  = arrayList;
		lInflater = LayoutInflater.from(context);
		imageLoader = MainActivity.mainImageLoader;
	}

	@Override
	public int getCount() {
		// Row count is the size of the list passed in, so changes to that list show up once the
		// list view is refreshed.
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
		ViewHolder holder = null;
		// Inflates and looks up child views only for new rows; recycled rows take their cached
		// holder from the tag.
		if (view == null) {
			view = lInflater.inflate(R.layout.aa_video, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
			holder.author = (TextView) view.findViewById(R.id.textView3);
			holder.title_desc = (TextView) view.findViewById(R.id.textView2);
			holder.title = (TextView) view.findViewById(R.id.textView1);
			holder.ll_bg = (LinearLayout) view.findViewById(R.id.tmp_bg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		// заполняем View в пункте списка данными видео: название
		// и превью
		final Evideo obj_cs = data.get(position);
		holder.title_desc.setText(obj_cs.title);
		// The top title view is hidden in every row, and the video's title goes into the
		// description view instead.
		holder.title.setVisibility(View.GONE);

		// The author label is the same fixed text in every row and is not taken from the video.
		holder.author.setText("Me");
		holder.ll_bg.setVisibility(View.VISIBLE);
		// Puts the row position in the image view's own tag, which is separate from the holder tag
		// stored on the row view.
		holder.imageView.setTag(position);
		// Final copy of the holder so the anonymous listener can reach this row's views.
		final ViewHolder holder1 = holder;
		imageLoader.displayImage(obj_cs.thumb,holder.imageView,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder1.ll_bg.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the image's layout space while it loads, so the background
				// layout shows in its place; after a failure the image stays hidden.
				holder1.imageView.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder1.ll_bg.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder1.ll_bg.setVisibility(View.VISIBLE);
				holder1.imageView.setVisibility(View.VISIBLE);
			}
		});
		return view;
	}
	class ViewHolder{
		ImageView imageView;
		TextView title_desc;
		TextView title;
		LinearLayout ll_bg;
		TextView author;
	}
	

}
