/*
 * Rows come from the places list, and getView reads each place's title, distance and image name
 * from it. notifyDataSetChanged swaps that list for the current static FSearch.plaace or
 * FVideoNearPlace.plaace before refreshing. The list given to the constructor is therefore used
 * only until the first refresh.
 */
package com.galralio.travall.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galralio.travall.FSearch;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.tab.entity.FVideoNearPlace;

import java.util.ArrayList;

/**
 * Place rows with image, title and distance. flag 0 lists FSearch.plaace, flag 1
 * FVideoNearPlace.plaace; both screens replace their list, so notifyDataSetChanged re-reads it.
 */
public class FilterPlaceAdapter extends BaseAdapter {
	ArrayList<EPlace> places;
	int flag;
	LayoutInflater lInflater;
	MHelper mh;
	/**
	 * Each place's place_image is appended to this base to form its image address.
	 */
	String url = "http://admin.tourguide.example/images/places/";

	public FilterPlaceAdapter(FragmentActivity mContext, ArrayList<EPlace> places, int flag) {
		this.places = places;
		this.flag = flag;
		lInflater = LayoutInflater.from(mContext);
		mh = new MHelper(mContext);
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = lInflater.inflate(R.layout.search_input_place, parent, false);
		EPlace place = places.get(position);
		((TextView) view.findViewById(R.id.name_place)).setText(place.title);
		((TextView) view.findViewById(R.id.distance)).setText(place.distance == null ? "" : mh.distanceFormat(place.distance) + " km");
		MainActivity.mainImageLoader.displayImage(url + place.place_image, (ImageView) view.findViewById(R.id.img_del));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Any flag other than 0 reads FVideoNearPlace.plaace.
		places = flag == 0 ? FSearch.plaace : FVideoNearPlace.plaace;
		super.notifyDataSetChanged();
	}
}
