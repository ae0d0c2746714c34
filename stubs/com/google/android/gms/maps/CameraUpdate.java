// Stand-in for the Google Maps Android API v2: a camera move, either to a point and zoom or to fit a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}

	CameraPosition apply() {
		if (bounds == null) {
			return CameraPosition.fromLatLngZoom(target, zoom);
		}
		// Zoom level at which the larger side of the box spans about one 360-degree world width.
		double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
				bounds.northeast.longitude - bounds.southwest.longitude);
		float z = span > 0 ? (float) (Math.log(360 / span) / Math.log(2)) : 21;
		return CameraPosition.fromLatLngZoom(bounds.getCenter(), Math.max(2, Math.min(21, z)));
	}
}
