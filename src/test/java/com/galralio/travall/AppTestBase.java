package com.galralio.travall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in with its data as shipped, and waits for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startBackend() throws Exception {
		backend.BackendServer.start();
		backend.BackendServer.reset();
		// each test is a fresh start of the app: Instruments keeps the first Context it is given
		ReflectionHelpers.setStaticField(com.galralio.travall.api.Instruments.class, "instance", null);
		ReflectionHelpers.setStaticField(com.facebook.Session.class, "active", null);
		network(true);
	}

	/** Wi-Fi and mobile, named as a phone names them (Instruments.hasInternetConnection reads the names). */
	protected static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int t : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			NetworkInfo ni = ShadowNetworkInfo.newInstance(null, t, 0, true, connected);
			ReflectionHelpers.setField(ni, "mTypeName", t == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(t, ni);
		}
	}

	/** Runs the main looper until the condition holds; the backend answers on other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met in time");
	}
}
