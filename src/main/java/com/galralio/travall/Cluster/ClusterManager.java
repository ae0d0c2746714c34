package com.galralio.travall.Cluster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galralio.travall.data.MyItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Groups the items that fall into one grid cell of about 100 dp at the map's zoom and hands the
 * groups to the renderer. It groups again after items are added and whenever the zoom changes.
 */
public class ClusterManager<T extends MyItem> implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {
	final GoogleMap map;
	final ArrayList<T> items = new ArrayList<T>();
	final Handler handler = new Handler(Looper.getMainLooper());
	DefaultClusterRenderer<T> renderer;
	float zoom = -1;
	boolean pending;

	public ClusterManager(Context context, GoogleMap map) {
		this.map = map;
		renderer = new DefaultClusterRenderer<T>(context, map, this);
	}

	public void setRenderer(DefaultClusterRenderer<T> renderer) {
		this.renderer = renderer;
	}

	/** Items added in one go are drawn together once the caller hands back to the main loop. */
	public void addItem(T item) {
		items.add(item);
		if (!pending) {
			pending = true;
			handler.post(new Runnable() {
				public void run() {
					pending = false;
					cluster();
				}
			});
		}
	}

	public void clearItems() {
		items.clear();
	}

	public void cluster() {
		zoom = map.getCameraPosition().zoom;
		// a 256 dp tile spans 360 degrees at zoom 0
		double cell = 360 / Math.pow(2, zoom) * 100 / 256;
		LinkedHashMap<String, List<T>> cells = new LinkedHashMap<String, List<T>>();
		for (T item : items) {
			LatLng p = item.getPosition();
			String key = Math.floor(p.latitude / cell) + ":" + Math.floor(p.longitude / cell);
			if (!cells.containsKey(key))
				cells.put(key, new ArrayList<T>());
			cells.get(key).add(item);
		}
		renderer.onClustersChanged(cells.values());
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		if (position.zoom != zoom)
			cluster();
	}

	/** A tap on a group zooms in on it; a single place keeps the map's own behaviour. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		List<T> group = renderer.drawn.get(marker);
		if (group == null || group.size() < 2)
			return false;
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom + 2));
		return true;
	}
}
