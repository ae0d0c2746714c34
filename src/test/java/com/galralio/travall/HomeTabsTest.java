/*
 * Drives MainActivity's home tabs through Robolectric with the app opened on city 13. home builds
 * the activity, and page pulls a tab's fragment out of TabActivity's child fragment manager. Each
 * test uses waitFor to let the backend's replies fill the lists before it clicks rows. A click is
 * checked by the class of the next started activity and by the item left in TRSinglton. login
 * writes a ResAuth to mSaveData before home, so the screens are built with that user present.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Place.FEntityCategoryActivity;
import com.galralio.travall.Place.FEntityCategroryListPlacesActivity;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.Place.PromoutionEntityActivity;
import com.galralio.travall.Place.VideoFromUserEntityActivity;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.tab.FCategory;
import com.galralio.travall.tab.FChooseeWhichVideo;
import com.galralio.travall.tab.FVoucher;
import com.galralio.travall.tab.TabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home tabs as MainActivity shows them (Yerevan, city 13): video feed, Explore, Search, Deals. */
public class HomeTabsTest extends AppTestBase {

	@Test
	public void videoFeedFiltersAndOpensBothKinds() {
		// login must come before home so the saved user already exists when the activity is built.
		login(1); // Anna follows users 2 and 3
		MainActivity a = home();
		View v = page(a, FChooseeWhichVideo.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listView1);
		List<String> travall = Arrays.asList("Cascade Complex", "Lavash Restaurant", "Matenadaran");
		// The feed starts on spinner item 0, where the rows are places; in that mode the Following
		// box stays hidden, as the next line checks.
		waitFor(() -> texts(lv, R.id.textView2).equals(travall));
		assertEquals(View.GONE, v.findViewById(R.id.chkBoxFollowing).getVisibility());

		// Popular on, Recent off: still the Travall videos; the last box can't be unchecked
		v.findViewById(R.id.chkBoxPopular).performClick();
		// Order matters: Popular is turned on first so Recent can be turned off. Clicking Popular
		// again would leave no box checked, and the assertion shows the view keeps it checked.
		v.findViewById(R.id.chkBoxRecent).performClick();
		v.findViewById(R.id.chkBoxPopular).performClick();
		assertTrue(((CheckBox) v.findViewById(R.id.chkBoxPopular)).isChecked());
		waitFor(() -> texts(lv, R.id.textView2).equals(travall));

		((Spinner) v.findViewById(R.id.spinner1)).setSelection(1);
		// Spinner item 1 switches the feed to user videos, listed in the backend's order for the
		// city.
		waitFor(() -> texts(lv, R.id.textView2).equals(Arrays.asList("Morning coffee", "Cascade stairs", "Picnic in the park", "Fountains at night", "Old books")));
		assertEquals("Anna Petrosyan", texts(lv, R.id.textView3).get(0));
		// With Following checked, only videos by the users that user 1 follows remain, and the
		// five rows become three.
		v.findViewById(R.id.chkBoxFollowing).performClick();
		waitFor(() -> texts(lv, R.id.textView2).equals(Arrays.asList("Cascade stairs", "Picnic in the park", "Fountains at night")));

		click(lv, 0);
		// getNextStartedActivity consumes the intent, so each click is checked against a fresh
		// one.
		assertEquals(VideoFromUserEntityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The clicked video reaches its screen through TRSinglton, not through intent extras, so
		// the test reads it there.
		assertEquals("Cascade stairs", TRSinglton.getInstance().user_video.title);

		((Spinner) v.findViewById(R.id.spinner1)).setSelection(0);
		waitFor(() -> texts(lv, R.id.textView2).equals(travall));
		click(lv, 1);
		// The click does not start the place screen at once, so this polls instead of reading the
		// intent a single time.
		waitFor(() -> started(a, PlaceEntityActivity.class));
		assertEquals("Lavash Restaurant", TRSinglton.getInstance().place.title);
	}

	@Test
	public void exploreCategoriesAndRecommendedPlaces() {
		MainActivity a = home();
		View v = page(a, FCategory.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listView1);
		// There are four top-level categories for the city, read from each row's txt_ls_countries
		// view.
		waitFor(() -> texts(lv, R.id.txt_ls_countries).equals(Arrays.asList("Eat & Drink", "See & Do", "Stay", "Shopping")));

		click(lv, 1);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(FEntityCategroryListPlacesActivity.class.getName(), it.getComponent().getClassName());
		// Row 1 stands for category id 2, which is passed as the cat_id extra.
		assertEquals(2, it.getIntExtra("cat_id", 0));

		// The arrow is hidden on row 2, while on row 0 it opens the category screen titled with
		// that row's name.
		assertEquals(View.INVISIBLE, row(lv, 2).findViewById(R.id.arrow_right).getVisibility());
		row(lv, 0).findViewById(R.id.arrow_right).performClick();
		it = shadowOf(a).getNextStartedActivity();
		assertEquals(FEntityCategoryActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("Eat & Drink", it.getStringExtra("title"));

		ViewPager vp = (ViewPager) v.findViewById(R.id.pager);
		// The recommended-places pager fills asynchronously, and three pages are expected.
		waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
		// Jumping to page 2 without animation and then idling lays the pages out. The loop looks
		// for the child by its title because a ViewPager's child order need not follow page order.
		vp.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < vp.getChildCount(); i++) {
			View p = vp.getChildAt(i);
			if ("Matenadaran".equals(((TextView) p.findViewById(R.id.textView1)).getText().toString())) p.performClick();
		}
		assertEquals(PlaceEntityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Matenadaran", TRSinglton.getInstance().place.title);
	}

	@Test
	public void exploreInlineSearchSections() {
		login(1);
		MainActivity a = home();
		FCategory f = page(a, FCategory.class);
		EditText edit = (EditText) f.getView().findViewById(R.id.editText1);
		ViewGroup ll = (ViewGroup) f.getView().findViewById(R.id.ll);
		edit.setText("Yerevan");
		// IME_ACTION_SEARCH runs the search the way the keyboard's search key would.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// five places first, then the two videos; no user is named Yerevan
		waitFor(() -> ll.getChildCount() > 0);
		// texts(ll) takes the first visible text of each child, so section headers and the
		// empty-section note sit among the row titles. That gives a header, five places, a header,
		// three videos, a header and "Nothing found", 12 entries in all.
		assertEquals(Arrays.asList("Outlets", "Cascade Complex", "Lavash Restaurant", "Green Bean Cafe", "Matenadaran",
				"Lovers' Park", "Video", "Morning coffee", "Picnic in the park", "Old books", "Users", "Nothing found"), texts(ll));

		f.onRefresh(); // pull-to-refresh: five more
		// Only two of the city's seven places are left beyond the first five, so the children grow
		// from 12 to 14.
		waitFor(() -> texts(ll).size() == 14);
		assertTrue(texts(ll).containsAll(Arrays.asList("Republic Hotel", "Vernissage Market")));

		// texts returns one entry per child, so its indexOf doubles as a child index.
		ll.getChildAt(texts(ll).indexOf("Picnic in the park")).performClick();
		assertEquals(VideoFromUserEntityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://media-host.example/public/videos/8.mp4", TRSinglton.getInstance().user_video.url);
		// Child 0 is the places header, so child 1 is the first place.
		ll.getChildAt(1).performClick();
		assertEquals(PlaceEntityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Cascade Complex", TRSinglton.getInstance().place.title);

		// A new search replaces the sections; "Ben" matches a user, whose row opens the
		// other-profile screen.
		edit.setText("Ben");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> texts(ll).contains("Ben Martin"));
		ll.getChildAt(texts(ll).indexOf("Ben Martin")).performClick();
		assertEquals(OtherProfileNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Martin", TRSinglton.getInstance().user.l_name);
	}

	@Test
	public void searchScreenPlacesAndUsers() {
		MainActivity a = home();
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		((Toolbar) a.findViewById(R.id.my_awesome_toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
		// The toolbar's search action starts TmpFragment with frag_pos 0. The test then builds
		// that activity itself from the intent and finds FSearch in its container.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(0, it.getIntExtra("frag_pos", -1));
		TmpFragment t = Robolectric.buildActivity(TmpFragment.class, it).setup().get();
		FSearch s = (FSearch) t.getSupportFragmentManager().findFragmentById(R.id.container);

		// The list starts with all seven places of the city.
		waitFor(() -> texts(s.lv, R.id.name_place).size() == 7);
		SearchView sv = (SearchView) MenuItemCompat.getActionView(s.searchItem);
		// With submit false, the list filters while typing. "ca" keeps Cascade Complex and Green
		// Bean Cafe, so the match ignores case, since both contain "Ca" with a capital C.
		sv.setQuery("ca", false);
		waitFor(() -> texts(s.lv, R.id.name_place).equals(Arrays.asList("Cascade Complex", "Green Bean Cafe")));
		click(s.lv, 1);
		assertEquals(PlaceEntityActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Green Bean Cafe", TRSinglton.getInstance().place.title);

		// tog_rigth switches the list to users, who make four rows.
		s.tog_rigth.performClick();
		waitFor(() -> texts(s.lv, R.id.name_place).size() == 4);
		sv.setQuery("an", false);
		// This is asserted without waitFor, so the user filter applies synchronously; "an" leaves
		// one user.
		assertEquals(Collections.singletonList("Anna Petrosyan"), texts(s.lv, R.id.name_place));
		click(s.lv, 0); // logged out: sign-in first
		// While signed out, opening a profile swaps the container to Authorization instead of
		// starting a profile screen.
		waitFor(() -> t.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Authorization);
	}

	@Test
	public void dealsByDayAndOpeningOne() {
		MainActivity a = home();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabs);
		// Child 3 of the tab strip is Deals; clicking it brings FVoucher into the pager.
		tabs.getChildAt(3).performClick();
		View v = page(a, FVoucher.class).getView();
		ListView lv = (ListView) v.findViewById(R.id.listView1);
		// The list is shown only once loaded. Two deals are listed, and the next line checks that
		// two others are left out of this view.
		waitFor(() -> lv.getVisibility() == View.VISIBLE && texts(lv, R.id.textView3).containsAll(Arrays.asList("20% off lunch", "Craft fair")));
		assertTrue(!texts(lv, R.id.textView3).contains("Summer concert") && !texts(lv, R.id.textView3).contains("Bistro menu"));
		// Opening Deals also stores 1 under SHOW_PUSH in mSaveData.
		assertEquals(1, new mSaveData(a).loadSHOW_PUSH().intValue());

		Spinner sp = (Spinner) v.findViewById(R.id.spinner1);
		sp.setSelection(1);
		waitFor(() -> lv.getVisibility() == View.VISIBLE && texts(lv, R.id.textView3).contains("20% off lunch"));

		// By Date: one card per weekday of an every-day deal, also after choosing it again
		ViewGroup gal = (ViewGroup) v.findViewById(R.id.ll_gal);
		// The loop runs twice so that choosing By Date again must not add to the earlier cards;
		// the count stays 7, one card per weekday.
		for (int round = 0; round < 2; round++) {
			// Selecting item 0 first makes the next selection of 2 a real change, since
			// setSelection on the current position does not fire the selection listener.
			sp.setSelection(0);
			waitFor(() -> lv.getVisibility() == View.VISIBLE);
			sp.setSelection(2);
			waitFor(() -> v.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
			assertEquals(7, Collections.frequency(texts(gal), "20% off lunch"));
		}

		sp.setSelection(0);
		waitFor(() -> lv.getVisibility() == View.VISIBLE && texts(lv, R.id.textView3).contains("Craft fair"));
		// The row is found by title because this list's order is not asserted.
		click(lv, texts(lv, R.id.textView3).indexOf("Craft fair"));
		assertEquals(PromoutionEntityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The promotion reaches its screen through TRSinglton, and it carries the title of its
		// place as well.
		assertEquals("Craft fair", TRSinglton.getInstance().promo.title);
		assertEquals("Vernissage Market", TRSinglton.getInstance().promo.place_title);
	}

	/**
	 * Sets only id and user_id, leaving token and names null, and saves them through mSaveData.
	 */
	static void login(int id) {
		ResAuth u = new ResAuth();
		u.id = id;
		u.user_id = id;
		new mSaveData(RuntimeEnvironment.getApplication()).saveUSER_INFO(u);
	}

	static MainActivity home() {
		// This is a static field, so it is set before every build. The activity gets city_id 13
		// and is idled once so work it posted during setup runs.
		MainActivity.by_travall = 0;
		MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("city_id", 13)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(MainActivity a, Class<T> cls) {
		// TabActivity sits in the container and hosts the pages in its child fragment manager.
		// Only fragments already added are found; otherwise the method throws.
		TabActivity tab = (TabActivity) a.getSupportFragmentManager().findFragmentById(R.id.container);
		for (Fragment f : tab.getChildFragmentManager().getFragments())
			if (cls.isInstance(f)) return (T) f;
		throw new AssertionError(cls + " not shown");
	}

	static boolean started(MainActivity a, Class<?> cls) {
		// This consumes the next started intent, so a poll that sees another class drops that
		// intent.
		Intent it = shadowOf(a).getNextStartedActivity();
		return it != null && it.getComponent().getClassName().equals(cls.getName());
	}

	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}
}
