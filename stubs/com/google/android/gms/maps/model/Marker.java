// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.model): a marker kept by the map stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> owner;
	private final LatLng position;
	private final String title;
	private boolean visible = true;
	private boolean infoWindowShown;

	/** Made by GoogleMap.addMarker; owner is the map's marker list. */
	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		owner.remove(this);
	}
}
