/*
 * Drives MainActivity's side pages by clicking drawer rows and following the Intent or fragment
 * each row produces. Login state is set or cleared only through the application's mSaveData before
 * a screen is built, so each screen reads it fresh. click, main, next, start and text come from
 * StartAndDrawerTest. The local helpers open, report, send and reports are shared by the tests
 * here, and results the server stores are read back through reports.
 */
package com.galralio.travall;

import static com.galralio.travall.StartAndDrawerTest.click;
import static com.galralio.travall.StartAndDrawerTest.main;
import static com.galralio.travall.StartAndDrawerTest.next;
import static com.galralio.travall.StartAndDrawerTest.start;
import static com.galralio.travall.StartAndDrawerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.adapters.BlogPagerAdapter;
import com.galralio.travall.data.EBlog;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.sliderPannel.About;
import com.galralio.travall.sliderPannel.BlogEntity;
import com.galralio.travall.sliderPannel.ReportAProbleb;
import com.galralio.travall.sliderPannel.Terms;
import com.galralio.travall.tab.more_contact.ShareAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** The drawer's blog, loyalty programme and support pages, report a problem, and a Facebook share. */
public class SidePanelTest extends AppTestBase {

	@Test
	public void blogListAndArticle() {
		MainActivity a = main();
		ListView lv = (ListView) open(a, 2).findViewById(R.id.listView1);
		// The list fills asynchronously, so the count is polled until all three articles have
		// arrived instead of being asserted at once.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("Ten things to do in Yerevan", text(lv, 0, R.id.textView1));
		assertEquals("A weekend in Paris", text(lv, 1, R.id.textView1));
		click(lv, 0);
		// The row click only records an Intent, so start builds BlogEntity from that Intent and
		// the article shown is the one the row passed.
		BlogEntity b = start(BlogEntity.class, next(a, BlogEntity.class));
		assertEquals("Ten things to do in Yerevan", ((TextView) b.findViewById(R.id.tittle)).getText().toString());
		assertEquals(3, ((ViewPager) b.findViewById(R.id.viewPager)).getAdapter().getCount()); // the player and two images
		assertEquals(2, ((LinearLayout) b.findViewById(R.id.ll_galery)).getChildCount());
		// mWebView is read statically from BlogPagerAdapter, so this sees the player page built by
		// the most recent adapter.
		assertEquals("http://media-host.example/public/videos/blog-1.mp4", shadowOf(BlogPagerAdapter.mWebView).getLastLoadedUrl());
		assertTrue(shadowOf((WebView) b.findViewById(R.id.txt_descr_place)).getLastLoadData().data.contains("Cascade"));

		// an article whose text holds one ordinary link opens and shows that text
		click(lv, 1);
		Intent it = next(a, BlogEntity.class);
		EBlog e = (EBlog) it.getSerializableExtra("blog");
		// The serialized blog extra is edited before the activity starts, so the description
		// becomes a one-link HTML body without changing the server's data.
		e.description = "<p>See <a href=\"http://tripapp.example/blog/2\">the gardens</a>.</p>";
		BlogEntity one = start(BlogEntity.class, it.putExtra("blog", e));
		assertTrue(shadowOf((WebView) one.findViewById(R.id.txt_descr_place)).getLastLoadData().data.contains("the gardens"));
	}

	@Test
	public void loyaltyPageLoggedOutAndIn() throws Exception {
		MainActivity a = main();
		View v = open(a, 3);
		// Logged out, the page only loads the bundled asset and hides the points row.
		assertEquals("file:///android_asset/LoyaltyProgamme.html", shadowOf((WebView) v.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals(View.GONE, v.findViewById(R.id.ll_points).getVisibility());
		// AssetManager.open throws if the file is absent, so this confirms that the loaded URL
		// names a real asset.
		a.getAssets().open("LoyaltyProgamme.html").close();

		login(1); // Anna has 120 points
		View in = open(a, 3);
		// The points come from the server after the page opens, so the row's visibility is polled
		// before the count is read.
		waitFor(() -> in.findViewById(R.id.ll_points).getVisibility() == View.VISIBLE);
		assertEquals("120", ((TextView) in.findViewById(R.id.txt_points)).getText().toString());
	}

	@Test
	public void supportRowsAndVersion() throws Exception {
		MainActivity a = main();
		View v = open(a, 4);
		int[] rows = {R.id.first, R.id.second, R.id.third};
		Class<?>[] screens = {About.class, Terms.class, ReportAProbleb.class};
		String[] pages = {"Support.html", "LoyaltyProgamme.html"};
		// Rows first, second and third must start TmpFragment with frag_pos 22, 23 and 24 in turn,
		// hosting About, Terms and ReportAProbleb.
		for (int i = 0; i < 3; i++) {
			v.findViewById(rows[i]).performClick();
			Intent it = next(a, TmpFragment.class);
			assertEquals(22 + i, it.getIntExtra("frag_pos", 0));
			Fragment f = start(TmpFragment.class, it).getSupportFragmentManager().findFragmentById(R.id.container);
			assertEquals(screens[i], f.getClass());
			// Only the first two screens are web pages: row 0 must load Support.html and row 1
			// LoyaltyProgamme.html.
			if (i < 2) {
				assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) f.getView().findViewById(R.id.webView1)).getLastLoadedUrl());
				a.getAssets().open(pages[i]).close();
			}
		}
		a.getAssets().open("About.html").close();
		assertEquals("Report a problem", ((TextView) v.findViewById(R.id.third).findViewById(R.id.textView1)).getText().toString());
		v.findViewById(R.id.fourd).performClick();
		// The fourd row opens an alert dialog rather than a screen, and its textView2 carries the
		// version line.
		assertEquals("CURRENT VERSION 1.0", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void reportAProblemLoggedInAndOut() throws Exception {
		login(1);
		View v = report();
		// An empty title is rejected locally with a toast. Since nothing is stored, the first
		// stored report is the one sent next.
		send(v, "", "blank");
		assertEquals("Fill in all field", ShadowToast.getTextOfLatestToast());
		send(v, "Map", "The map stays grey");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Report Sended", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView2)).getText().toString());
		JSONObject r = reports().getJSONObject(0);
		// Logged in, the report carries the stored user's id. Logged out, below, it must have no
		// user_id key at all.
		assertEquals(1, r.getInt("user_id"));
		assertEquals("The map stays grey", r.getString("description"));

		// Clearing the user before report() builds a fresh screen makes that screen read the
		// logged-out state.
		new mSaveData(RuntimeEnvironment.getApplication()).saveUSER_INFO(null);
		View out = report(); // logged out: sent without a token
		send(out, "Blog", "No pictures");
		waitFor(() -> reports().length() == 2);
		assertEquals("No pictures", reports().getJSONObject(1).getString("description"));
		assertEquals(false, reports().getJSONObject(1).has("user_id"));

		// the screen is left before the reply comes
		ActivityController<TmpFragment> c = Robolectric.buildActivity(TmpFragment.class, new Intent().putExtra("frag_pos", 24)).setup();
		send(c.get().getSupportFragmentManager().findFragmentById(R.id.container).getView(), "Back", "Left at once");
		c.pause().stop().destroy();
		waitFor(() -> reports().length() == 3);
		// Once the report is stored, the sleep and idle let the late reply run on the main looper
		// after the screen is gone; the test fails if that reply throws.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void facebookShareEarnsLoyaltyPoints() throws Exception {
		login(1);
		MainActivity a = main();
		EPlace p = new EPlace(); // a place with no image
		p.id = 5;
		p.title = "Lovers' Park";
		// The place has id and title only. The dialog's fb button must start ShareAPI carrying
		// place_id 5.
		new MHelper(a).messageDialogShare(p, null, 1, null, "Anna Petrosyan");
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fb).performClick();
		Intent it = next(a, ShareAPI.class);
		assertEquals(5, it.getIntExtra("place_id", 0));
		ShareAPI s = start(ShareAPI.class, it);
		// Finishing alone is not enough: the user record fetched from the server must also show
		// 130 points, 10 more than the 120 set up for user 1.
		waitFor(() -> s.isFinishing() && get("http://media-host.example/api/get-user/user_id/1").contains("\"points\":130"));
	}

	/**
	 * Stores a ResAuth with only id and token set. That is all the screens here need to treat the
	 * session as logged in.
	 */
	static void login(int id) {
		ResAuth u = new ResAuth();
		u.id = id;
		u.token = "token-anna";
		new mSaveData(RuntimeEnvironment.getApplication()).saveUSER_INFO(u);
	}

	/** Drawer row i's screen. */
	static View open(MainActivity a, int i) {
		// Clicking row i swaps the fragment in R.id.container, and the view returned is that
		// fragment's root.
		click((ListView) a.findViewById(R.id.lv_navigation_drawer), i);
		return a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	static View report() {
		Fragment f = start(TmpFragment.class, new Intent().putExtra("frag_pos", 24)).getSupportFragmentManager().findFragmentById(R.id.container);
		return f.getView();
	}

	static void send(View v, String title, String desc) {
		((TextView) v.findViewById(R.id.editText1)).setText(title);
		((TextView) v.findViewById(R.id.editText3)).setText(desc);
		// Only the two text fields are filled; any check on them happens inside the screen's click
		// handler.
		v.findViewById(R.id.btnSend).performClick();
	}

	/** The problem reports the backend stand-in has stored. */
	static JSONArray reports() {
		// Parse failures become AssertionError, so the lambdas passed to waitFor can call this
		// without handling checked exceptions.
		try {
			return new JSONArray(backend.BackendServer.stored("problem_reports"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
