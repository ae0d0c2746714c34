/*
 * Holds string constants for permission names the app refers to, grouped inside a nested
 * permission class.
 */
package com.galralio.travall;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.galralio.travall.permission.C2D_MESSAGE";
		public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
		public static final String MAPS_RECEIVE="com.google.maps.android.utils.permission.MAPS_RECEIVE";
	}
}
