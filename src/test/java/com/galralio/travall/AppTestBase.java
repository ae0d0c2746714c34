package com.galralio.travall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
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

	/** A tap on row i, as the list hands it to its listener. */
	protected static void click(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of view id in each row of the list. */
	protected static List<String> texts(ListView lv, int id) {
		List<String> r = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			r.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		return r;
	}

	/** The first visible non-empty text of each child: section headers, notes and row titles. */
	protected static List<String> texts(ViewGroup g) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++) r.add(first(g.getChildAt(i)));
		return r;
	}

	protected static String first(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0)
			return ((TextView) v).getText().toString();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String s = first(((ViewGroup) v).getChildAt(i));
			if (s != null) return s;
		}
		return null;
	}

	/** The message of the latest dialog, or "" when there is none. */
	protected static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View v = d == null ? null : d.findViewById(R.id.textView2);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** A backend reply read directly, to check what it stored. */
	protected static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
