// Stand-in for the Google Maps Android API v2: a map that keeps its markers, camera and listeners and draws nothing.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
	private OnCameraChangeListener cameraListener;
	private OnMarkerClickListener markerListener;
	private OnMapLoadedCallback loadedCallback;
	private boolean loaded;

	GoogleMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** The stand-in shows no location dot. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/** Not in the real API: the markers the real map would draw, for tests to read. */
	public List<Marker> getMarkers() {
		return markers;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply();
		if (cameraListener != null) {
			cameraListener.onCameraChange(camera);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	/** Replaces any earlier callback; called once the map is loaded (at once if it already is). */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded) {
			postLoaded();
		}
	}

	void onLoaded() {
		loaded = true;
		postLoaded();
	}

	private void postLoaded() {
		final OnMapLoadedCallback callback = loadedCallback;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}
}
