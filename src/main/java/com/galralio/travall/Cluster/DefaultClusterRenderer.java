package com.galralio.travall.Cluster;

import android.content.Context;

import com.galralio.travall.data.MyItem;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Draws each group from the ClusterManager: one item as its own marker, several as one marker at
 * their centre titled with their number.
 */
public class DefaultClusterRenderer<T extends MyItem> {
	final GoogleMap map;
	final HashMap<Marker, List<T>> drawn = new HashMap<Marker, List<T>>();

	public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
		this.map = map;
	}

	/** Called before a single item's marker is added; subclasses set its title and look here. */
	protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
	}

	void onClustersChanged(Collection<List<T>> groups) {
		for (Marker m : drawn.keySet())
			m.remove();
		drawn.clear();
		for (List<T> group : groups) {
			MarkerOptions options = new MarkerOptions();
			if (group.size() == 1) {
				options.position(group.get(0).getPosition());
				onBeforeClusterItemRendered(group.get(0), options);
			} else {
				double lat = 0, lon = 0;
				for (T item : group) {
					lat += item.getPosition().latitude;
					lon += item.getPosition().longitude;
				}
				options.position(new LatLng(lat / group.size(), lon / group.size())).title(String.valueOf(group.size()));
			}
			drawn.put(map.addMarker(options), group);
		}
	}
}
