// Stand-in for the Google Maps Android API v2: the map's on-screen controls; the stand-in draws none, so it only accepts the settings.
package com.google.android.gms.maps;

public final class UiSettings {

	public void setCompassEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
