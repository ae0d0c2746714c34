package com.galralio.travall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galralio.travall.Helper.mSaveData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README): the backend stand-in, then the app from its MAIN/LAUNCHER entry as a
 * phone starts it; prints the screen once the backend has answered. -Dcity=ID stores a chosen city first.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		if (System.getProperty("city") != null)
			new mSaveData(RuntimeEnvironment.getApplication()).saveLOCALIZATION_ID(Integer.valueOf(System.getProperty("city")));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo ai = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(ai.packageName, ai.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity a = Robolectric.buildActivity(Class.forName(ai.name).asSubclass(Activity.class), intent).setup().get();
		// A screen that hands over at once is followed to the one it starts.
		while (a.isFinishing() && (intent = shadowOf(a).getNextStartedActivity()) != null)
			a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		for (int i = 0; i < 300 && busy(a.getWindow().getDecorView()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		CharSequence title = a instanceof ActionBarActivity ? ((ActionBarActivity) a).getSupportActionBar().getTitle() : a.getTitle();
		StringBuilder out = new StringBuilder(a.getClass().getSimpleName() + ": " + title + "\n");
		texts(a.getWindow().getDecorView(), out);
		System.out.print(out);
	}

	/** A shown progress bar: a reply is still awaited. */
	static boolean busy(View v) {
		if (v instanceof ProgressBar && v.isShown()) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (busy(((ViewGroup) v).getChildAt(i))) return true;
		return false;
	}

	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0)
			out.append("  ").append(((TextView) v).getText()).append('\n');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), out);
	}
}
