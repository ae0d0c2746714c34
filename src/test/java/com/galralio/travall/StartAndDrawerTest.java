/*
 * Walks the start flow from continent to country to city to MainActivity, then MainActivity's
 * drawer, share dialog, push registration and deals badge. Screens pass state only through Intent
 * extras, the city and user stored in mSaveData, and static fields on MainActivity, TabActivity
 * and BlogPagerAdapter, so tests reset or set these before starting a screen. Navigation is
 * followed by reading the next started Intent and building that activity from it. The static
 * helpers main, start, next, text and install are shared with SidePanelTest.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galralio.travall.Helper.FullScreenPortrait;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.profile.MyProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.sliderPannel.LoyaltyProgramme;
import com.galralio.travall.sliderPannel.MainPanelAbout;
import com.galralio.travall.sliderPannel.TravallBlog;
import com.galralio.travall.tab.TabActivity;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start (city chooser) and MainActivity's drawer, share dialog, push registration and deals badge. */
public class StartAndDrawerTest extends AppTestBase {

	@Test
	public void chooseCityDownToMainActivity() {
		MainFragCountry home = start(MainFragCountry.class, new Intent());
		ListView continents = (ListView) home.findViewById(R.id.listView1);
		assertEquals("Asia", text(continents, 1, android.R.id.text1));
		click(continents, 1);
		// A continent click replaces the fragment in R.id.container with the country list, whose
		// rows load asynchronously; hence the waitFor.
		ListView countries = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listView1);
		waitFor(() -> countries.getAdapter().getCount() == 2);
		assertEquals("Armenia", text(countries, 0, R.id.txt_ls_countries));
		assertEquals("United Arab Emirates", text(countries, 1, R.id.txt_ls_countries));
		click(countries, 0);
		DevCountryVideo cities = start(DevCountryVideo.class, next(home, DevCountryVideo.class));
		ListView lv = (ListView) cities.findViewById(R.id.listView1);
		assertEquals("Yerevan", text(lv, 0, R.id.textView1));

		// Yerevan has a video: it plays full screen, then MainActivity opens with the city
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_plashka).performClick();
		FullScreenPortrait video = start(FullScreenPortrait.class, next(cities, FullScreenPortrait.class));
		VideoView vv = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric's VideoView plays no media, so completion is fired by hand; completion is
		// what starts MainActivity.
		shadowOf(vv).getOnCompletionListener().onCompletion(null);
		Intent it = next(video, MainActivity.class);
		assertEquals(13, it.getIntExtra("city_id", 0));
		start(MainActivity.class, it);
		// MainActivity keeps the city both in a static field and in mSaveData. The stored copy is
		// what lets a later start skip the chooser.
		assertEquals(13, (int) MainActivity.localization_id);
		assertEquals(13, (int) new mSaveData(home).loadLOCALIZATION_ID());

		// Gyumri has none: MainActivity at once
		click(lv, 1);
		assertEquals(14, next(cities, MainActivity.class).getIntExtra("city_id", 0));
		assertTrue(cities.isFinishing());
	}

	@Test
	public void countryListAfterRotation() {
		ActivityController<MainFragCountry> c = Robolectric.buildActivity(MainFragCountry.class, new Intent()).setup();
		click((ListView) c.get().findViewById(R.id.listView1), 1);
		// recreate destroys and rebuilds the activity as a rotation does. The country list must
		// load again, and the action bar must still show the chosen continent.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		ListView countries = (ListView) c.get().getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listView1);
		waitFor(() -> countries.getAdapter().getCount() == 2);
		assertEquals("Asia", String.valueOf(c.get().getSupportActionBar().getTitle()));
	}

	@Test
	public void storedCitySkipsTheChooser() {
		// With city 41 already stored, MainFragCountry must finish at once and pass city_id 41 to
		// MainActivity.
		new mSaveData(RuntimeEnvironment.getApplication()).saveLOCALIZATION_ID(41);
		MainFragCountry a = start(MainFragCountry.class, new Intent());
		assertTrue(a.isFinishing());
		assertEquals(41, next(a, MainActivity.class).getIntExtra("city_id", 0));
	}

	@Test
	public void drawerRowsLoggedOut() {
		new mSaveData(RuntimeEnvironment.getApplication()).saveLOCALIZATION_ID(13);
		MainActivity a = main();
		ListView lv = (ListView) a.findViewById(R.id.lv_navigation_drawer);
		assertEquals("Log in", text(lv, 5, R.id.textView1));
		// These are the expected fragments for drawer rows 0 to 5 while logged out; rows 1 and 5
		// both lead to Authorization.
		Class<?>[] screens = {TabActivity.class, Authorization.class, TravallBlog.class, LoyaltyProgramme.class,
				MainPanelAbout.class, Authorization.class};
		for (int i = 0; i < screens.length; i++) {
			click(lv, i);
			assertEquals(screens[i], a.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
		}
		// Change country: the stored city is forgotten and the chooser opens
		click(lv, 6);
		// loadLOCALIZATION_ID reads 0 once the row has cleared the stored city.
		assertEquals(0, (int) new mSaveData(a).loadLOCALIZATION_ID());
		next(a, MainFragCountry.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void loggedInDrawerAndLogOut() {
		ResAuth u = new ResAuth();
		u.id = 1;
		// A ResAuth with only id set is enough for the drawer to show the profile row and Log out.
		new mSaveData(RuntimeEnvironment.getApplication()).saveUSER_INFO(u);
		new mSaveData(RuntimeEnvironment.getApplication()).saveLOCALIZATION_ID(14);
		MainActivity a = main();
		ListView lv = (ListView) a.findViewById(R.id.lv_navigation_drawer);
		click(lv, 1);
		assertEquals(MyProfileNew.class, a.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
		assertEquals("Log out", text(lv, 5, R.id.textView1));
		// Log out clears the saved user and restarts MainActivity, which must come back on city 14
		// from mSaveData.
		click(lv, 5);
		assertNull(new mSaveData(a).load_USER_INFO());
		start(MainActivity.class, next(a, MainActivity.class)); // restarted on the chosen city
		assertEquals(14, MainActivity.localization_id.intValue());
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareTheAppDialog() throws Exception {
		MainActivity a = main();
		ListView lv = (ListView) a.findViewById(R.id.lv_navigation_drawer);
		click(lv, 7);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// button1 dismisses the dialog. The later clicks still go to the dismissed dialog's views,
		// which keep their listeners.
		d.findViewById(R.id.button1).performClick();
		assertFalse(d.isShowing());

		d.findViewById(R.id.fb).performClick();
		Intent fb = next(a, ShareAPI.class);
		assertEquals(a.getString(R.string.travall_link), fb.getStringExtra("link"));
		ShareAPI s = start(ShareAPI.class, fb);
		waitFor(s::isFinishing); // posted through the Facebook stand-in's feed dialog

		d.findViewById(R.id.twit).performClick();
		// With no activity resolving the plain-text SEND intent, the screen reports the app as
		// missing. install then registers a resolver, so the second click starts an Intent bound
		// to that package.
		assertEquals("Twitter app not installed", ShadowToast.getTextOfLatestToast());
		install("com.twitter.android", "text/plain");
		d.findViewById(R.id.twit).performClick();
		// null skips the class check because these intents are addressed by package, not by
		// component.
		Intent tw = next(a, null);
		assertEquals("com.twitter.android", tw.getPackage());
		assertEquals(a.getString(R.string.share_app_txt), tw.getStringExtra(Intent.EXTRA_TEXT));

		// Gmail takes plain text; only an app whose filter matches the intent can open
		ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.Compose");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(gmail);
		IntentFilter f = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
		f.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(gmail, f);
		// checkActivities(true) makes startActivity throw when no filter matches, so the click
		// only succeeds if the screen's intent matches the text/plain SEND filter. It is switched
		// off right after, so later starts are not checked.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		d.findViewById(R.id.gg).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		Intent gm = next(a, null);
		assertEquals("com.google.android.gm", gm.getPackage());
		assertEquals(a.getString(R.string.share_app_email), gm.getStringExtra(Intent.EXTRA_TEXT));

		// Instagram: the app icon is downloaded first, then shared
		install("com.instagram.android", "image/*");
		d.findViewById(R.id.insta).performClick();
		Intent[] in = new Intent[1];
		// The icon download is asynchronous, so the started Intent is polled. The one-element
		// array lets the lambda hand back the Intent it found.
		waitFor(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals("com.instagram.android", in[0].getPackage());
		// The shared stream must point to a file on disk that actually holds the downloaded bytes.
		assertTrue(new File(((Uri) in[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	@Test
	public void pushRegistration() {
		main();
		// The first start obtains a registration id but must not yet mark it registered on the
		// server.
		String id = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertFalse(id.isEmpty());
		assertFalse(GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication()));
		main(); // the next start keeps the id and marks it registered
		assertEquals(id, GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()));
		assertTrue(GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void dealsBadgeFromLocationFix() {
		// badge_size is static and outlives other tests, so it is reset to null to detect when
		// this fix sets it.
		MainActivity.badge_size = null;
		MainActivity a = main();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(40.18);
		l.setLongitude(44.51);
		// simulateLocation delivers the fix to the listeners MainActivity registered with the
		// LocationManager, which triggers the deals query.
		shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(l);
		waitFor(() -> MainActivity.badge_size != null);
		assertTrue(MainActivity.badge_size > 0);
		assertEquals(View.VISIBLE, TabActivity.bg.getVisibility());
		assertEquals(String.valueOf(MainActivity.badge_size), TabActivity.bg.getText().toString());
		// A rebuilt tab row keeps the count
		click((ListView) a.findViewById(R.id.lv_navigation_drawer), 0);
		assertEquals(View.VISIBLE, TabActivity.bg.getVisibility());
		assertEquals(String.valueOf(MainActivity.badge_size), TabActivity.bg.getText().toString());
	}

	static MainActivity main() {
		// Each MainActivity here starts on city 13 with its drawer opened without animation, so
		// the drawer rows are showing and can be clicked.
		MainActivity a = start(MainActivity.class, new Intent().putExtra("city_id", 13));
		((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		return a;
	}

	static <T extends Activity> T start(Class<T> cls, Intent it) {
		// setup runs the activity through create, start, resume and visible. Idling the main
		// looper then runs whatever those steps posted before any assertion.
		T a = Robolectric.buildActivity(cls, it).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The activity a started last, checked to be cls (any when null). */
	static Intent next(Activity a, Class<?> cls) {
		// getNextStartedActivity removes the Intent it returns, so successive calls walk through
		// started activities in order.
		Intent it = shadowOf(a).getNextStartedActivity();
		if (cls != null) assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	static String text(ListView lv, int i, int id) {
		// A new row view is built with no convertView each time, so the text reflects the
		// adapter's data rather than a recycled view.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	static void install(String pkg, String type) {
		// Registers an activity named pkg plus ".Share" as the resolver for ACTION_SEND of the
		// given MIME type, so screens querying that intent find pkg as installed.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Share";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), ri);
	}
}
