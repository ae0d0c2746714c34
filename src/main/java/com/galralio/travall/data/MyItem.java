package com.galralio.travall.data;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place on the clustered map: where it is and the title its marker shows.
 */
public class MyItem {
	private final LatLng position;
	private final String title;

	public MyItem(Double lat, Double lon, String title) {
		this.position = new LatLng(lat, lon);
		this.title = title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
