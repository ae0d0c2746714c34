/*
 * Binds each EPromoutions in the list to a row of the input_search_hashtag layout for a ListView,
 * and loads the place picture through the app-wide image loader. getCount and getView read the
 * list as it is at call time, so a caller that refills it must notify the adapter before the rows
 * change.
 */
package com.galralio.travall.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EPromoutions;

import java.util.ArrayList;

/**
 * Deal rows: place image, deal title, description and place name. The callers refill the list
 * they pass in, so the reference is kept; row clicks are left to the ListView.
 */
public class PromoutionsAdapter extends BaseAdapter {
	ArrayList<EPromoutions> data;
	LayoutInflater lInflater;
	String url = "http://admin.tourguide.example/images/places/";

	public PromoutionsAdapter(FragmentActivity mContext, ArrayList<EPromoutions> data) {
		this.data = data;
		lInflater = LayoutInflater.from(mContext);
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
		// Positions double as ids, so an id names a different deal after the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = lInflater.inflate(R.layout.input_search_hashtag, parent, false);
			// textView3 is made visible only when a row is first inflated, because a recycled row
			// already went through this step.
			view.findViewById(R.id.textView3).setVisibility(View.VISIBLE);
		}
		EPromoutions promo = data.get(position);
		((TextView) view.findViewById(R.id.textView3)).setText(promo.title);
		((TextView) view.findViewById(R.id.textView2)).setText(promo.descr);
		((TextView) view.findViewById(R.id.textView1)).setText(promo.place_title);
		// The image address is the fixed images folder followed by the item's file name, so a
		// place_img of a.jpg is loaded from that folder plus a.jpg.
		MainActivity.mainImageLoader.displayImage(url + promo.place_img, (ImageView) view.findViewById(R.id.imageView1));
		return view;
	}
}
