/*
 * Fills each input_blog row from the EBlog at its position and loads the first image's thumb_url
 * through the shared MainActivity.mainImageLoader. A row with no images is left without a picture.
 */
package com.galralio.travall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EBlog;

import java.util.ArrayList;

/**
 * Blog rows: the first image's thumbnail, the title and the short description. Reads the
 * caller's list, so notifyDataSetChanged after changing it is enough.
 */
public class BlogAdapter extends BaseAdapter {
	ArrayList<EBlog> data;
	LayoutInflater lInflater;

	public BlogAdapter(Context mContext, ArrayList<EBlog> data) {
		this.data = data;
		this.lInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they don't stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view in the row is set again on each call.
		View view = convertView != null ? convertView : lInflater.inflate(R.layout.input_blog, parent, false);
		EBlog blog = data.get(position);
		((TextView) view.findViewById(R.id.textView1)).setText(blog.title);
		((TextView) view.findViewById(R.id.textView2)).setText(blog.short_description);
		ImageView img = (ImageView) view.findViewById(R.id.imageView1);
		// Clearing first stops a recycled row from showing the previous blog's picture while the
		// new one loads, or when this blog has no images.
		img.setImageDrawable(null);
		if (blog.images != null && blog.images.size() > 0)
			MainActivity.mainImageLoader.displayImage(blog.images.get(0).thumb_url, img);
		return view;
	}
}
