/*
 * Holds at most one partial wake lock in a static field. acquire releases any held lock first, so
 * repeated calls don't stack, and release does nothing when no lock is held.
 */
package com.galralio.travall.Helper.notification;

import android.content.Context;
import android.os.PowerManager;

/** Wakes the device while a push message is handled. */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context ctx) {
		release();
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "travall:push");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		wakeLock = null;
	}
}
