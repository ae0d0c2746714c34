/*
 * Walks the place screens the way a user reaches them. start builds MainActivity for city 13 and
 * feeds it a GPS fix, and categories waits for Explore's four rows. openPlace clicks a category
 * and then a place title. next builds each screen the app asked to start, using its last started
 * intent. Chosen items pass between screens through TRSinglton, so checks read it after each
 * click. signIn writes the user to mSaveData before screens are built or resumed, and noFix clears
 * the static position after every test.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Place.FEntityCategoryActivity;
import com.galralio.travall.Place.FEntityCategroryListPlacesActivity;
import com.galralio.travall.Place.ListPromo;
import com.galralio.travall.Place.ListVideo;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.Place.PromoutionEntityActivity;
import com.galralio.travall.Place.RelatedPlaceActivity;
import com.galralio.travall.Place.SearchByHashtag;
import com.galralio.travall.Place.TravallTweets;
import com.galralio.travall.Place.VideoFromUserEntityActivity;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.tab.FCategory;
import com.galralio.travall.tab.TabActivity;
import com.galralio.travall.tab.entity.FGallery;
import com.galralio.travall.tab.entity.FullScreen;
import com.galralio.travall.tab.more_contact.FMapPlace;
import com.galralio.travall.tab.more_contact.ShareAPI;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The place page and what it leads to, reached as the app reaches it: Explore, a category, a place. */
public class PlaceScreensTest extends AppTestBase {
	/**
	 * These are the seven places of city 13. They are used where order is not fixed, and on the
	 * map to tell single places from numbered group markers.
	 */
	static final List<String> YEREVAN = Arrays.asList("Cascade Complex", "Lavash Restaurant", "Green Bean Cafe", "Matenadaran",
			"Lovers' Park", "Republic Hotel", "Vernissage Market");
	/**
	 * This is set by start; every helper that reads main needs start to have run first.
	 */
	MainActivity main;

	/** The next start of the app has no position yet. */
	@After
	public void noFix() {
		// my_coords is static, so without this a fix from one test would still be there in the
		// next.
		MainActivity.my_coords = null;
	}

	/** Signs in the user of data.json with this id and first name. */
	static void signIn(int id, String name) {
		// The token and session are the prefix plus the lowercased name, so the token the
		// bucket-list test queries with matches the one saved here.
		ResAuth u = new ResAuth();
		u.id = id;
		u.f_name = name;
		u.token = "token-" + name.toLowerCase();
		u.session_id = "session-" + name.toLowerCase();
		new mSaveData(RuntimeEnvironment.getApplication()).saveUSER_INFO(u);
	}

	/** The app in Yerevan after a GPS fix at Lovers' Park. */
	void start() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("city_id", 13)).setup().get();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// The fix is at latitude 40.192, longitude 44.5, which the place distances and the
		// nearest-first order are measured from. simulateLocation delivers it to the registered
		// listeners, and idle runs what they post.
		l.setLatitude(40.192);
		l.setLongitude(44.5);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Explore's category list, once loaded. */
	ListView categories() {
		TabActivity tab = (TabActivity) main.getSupportFragmentManager().findFragmentById(R.id.container);
		for (Fragment f : tab.getChildFragmentManager().getFragments())
			if (f instanceof FCategory) {
				ListView lv = (ListView) f.getView().findViewById(R.id.listView1);
				// It waits for all four rows so that the row indices callers pass are valid.
				waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
				return lv;
			}
		throw new AssertionError("no Explore tab");
	}

	/** Explore, the category in row `cat`, then the place titled `title`. */
	ActivityController<PlaceEntityActivity> openPlace(int cat, String title) {
		// Robolectric does not launch started activities, so each step builds the next screen from
		// the intent the previous click started.
		click(categories(), cat);
		ListView lv = (ListView) next(FEntityCategroryListPlacesActivity.class).get().findViewById(R.id.listView1);
		waitFor(() -> texts(lv, R.id.textView1).contains(title));
		click(lv, texts(lv, R.id.textView1).indexOf(title));
		ActivityController<PlaceEntityActivity> c = next(PlaceEntityActivity.class);
		// The place page is returned only once its media pager has at least one page, that is,
		// after its details have arrived.
		waitFor(() -> ((ViewPager) c.get().findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
		return c;
	}

	/** The screen the app started last, shown; fails if it is not of class cls. */
	static <T extends android.app.Activity> ActivityController<T> next(Class<T> cls) {
		// setup runs create, start and resume, so the views exist for the caller.
		return Robolectric.buildActivity(cls, startedTo(cls)).setup();
	}

	static Intent startedTo(Class<?> cls) {
		Intent it = started();
		// Checking the class makes a test fail at the step that opened the wrong screen.
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	/** The last intent the app started, forgetting the earlier ones. */
	static Intent started() {
		Intent it, last = null;
		while ((it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = it;
		return last;
	}

	static String text(Object root, int id) {
		// root may be a View or an Activity; both are searched by id the same way.
		View v = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The More (0) or Contact (1) panel's row incN. */
	static View panelRow(PlaceEntityActivity p, int panel, int row) {
		// The button opens the panel, and then the 1-based row picks inc1 to inc4; for example,
		// row 3 gives inc3.
		p.findViewById(panel == 0 ? R.id.btn_more : R.id.btn_contact).performClick();
		return p.findViewById(new int[] {R.id.inc1, R.id.inc2, R.id.inc3, R.id.inc4}[row - 1]);
	}

	@Test
	public void categoryPlacesNearestFirstAndSubcategories() {
		start();
		ListView cats = categories();
		click(cats, 1); // See & Do: its own places and those of Museums and Parks, in Yerevan only
		ListView lv = (ListView) next(FEntityCategroryListPlacesActivity.class).get().findViewById(R.id.listView1);
		// Nearest to the fix comes first: Lovers' Park, then Cascade Complex, then Matenadaran.
		waitFor(() -> texts(lv, R.id.textView1).equals(Arrays.asList("Lovers' Park", "Cascade Complex", "Matenadaran")));

		// Row 1's arrow opens the subcategory screen instead of the place list.
		cats.getAdapter().getView(1, null, cats).findViewById(R.id.arrow_right).performClick();
		ListView subs = (ListView) next(FEntityCategoryActivity.class).get().findViewById(R.id.listView1);
		assertEquals(Arrays.asList("Museums", "Parks"), texts(subs, R.id.txt_ls_countries));
		click(subs, 0);
		ListView museums = (ListView) next(FEntityCategroryListPlacesActivity.class).get().findViewById(R.id.listView1);
		// Museums holds two of the three places, still nearest first.
		waitFor(() -> texts(museums, R.id.textView1).equals(Arrays.asList("Cascade Complex", "Matenadaran")));

		// See & Do closed before its replies came in: they stay out of the Eat & Drink list opened next
		click(cats, 1);
		// Both intents are taken before any screen is built. The See & Do screen is then created
		// and finished without ever resuming, while Eat & Drink is fully shown.
		Intent seeAndDo = startedTo(FEntityCategroryListPlacesActivity.class);
		click(cats, 0);
		Intent eat = startedTo(FEntityCategroryListPlacesActivity.class);
		Robolectric.buildActivity(FEntityCategroryListPlacesActivity.class, seeAndDo).create().get().finish();
		ListView food = (ListView) Robolectric.buildActivity(FEntityCategroryListPlacesActivity.class, eat).setup().get().findViewById(R.id.listView1);
		// A fixed 1.5-second wait, which still idles the looper, gives late See & Do replies time
		// to arrive; the list must then hold only the two food places.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(Arrays.asList("Green Bean Cafe", "Lavash Restaurant"), texts(food, R.id.textView1));
	}

	@Test
	public void placePageShowsDetailsMediaGalleryAndFullScreenVideo() {
		start();
		PlaceEntityActivity p = openPlace(1, "Cascade Complex").get();
		assertEquals("Cascade Complex", p.getSupportActionBar().getTitle());
		assertEquals("A giant stairway of terraces and fountains with an art centre inside.", text(p, R.id.txt_descr_place));
		// The distance is taken from the fix at Lovers' Park and shown after the distance1 label.
		assertEquals(p.getString(R.string.distance1) + " 1.29 km", text(p, R.id.txt_distanse));
		assertEquals(Arrays.asList("#Cascade", "#Yerevan", "#art"), texts((ViewGroup) p.findViewById(R.id.txt_hash_tag)));
		// A rating of 4.5 is the average of the two earlier overall marks, 5 and 4.
		waitFor(() -> ((RatingBar) p.findViewById(R.id.ratingBar1)).getRating() == 4.5f);
		// The two counters arrive separately: 5 related places and 2 related videos, matching the
		// list sizes checked in the related-places test.
		waitFor(() -> text(p, R.id.img_ls_countries).equals("5") && text(p, R.id.img_ls_countries_1).equals("2"));

		// media: the video first, then both images; the strip holds the images
		ViewPager vp = (ViewPager) p.findViewById(R.id.viewPager);
		// There are three pages, one video and two images, and the strip holds only the images.
		assertEquals(3, vp.getAdapter().getCount());
		ViewGroup strip = (ViewGroup) p.findViewById(R.id.ll_galery);
		assertEquals(2, strip.getChildCount());
		// Tapping strip child 1 opens the gallery on its second image, so the gallery's current
		// item follows the tapped thumbnail.
		strip.getChildAt(1).performClick();
		ViewPager gallery = (ViewPager) next(FGallery.class).get().findViewById(R.id.viewPager);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getCurrentItem());

		vp.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).findViewById(R.id.ll_click) != null) vp.getChildAt(i).findViewById(R.id.ll_click).performClick();
		FullScreen full = next(FullScreen.class).get();
		// FullScreen's content view holds the player WebView as its first child.
		WebView web = (WebView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://player.vimeo.com/video/76979871", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void hashtagSearchListsPlacesAndVideosAndLoadsMore() {
		start();
		PlaceEntityActivity p = openPlace(1, "Cascade Complex").get();
		ViewGroup tags = (ViewGroup) p.findViewById(R.id.txt_hash_tag);
		// The tag is found by its text, not by its position.
		tags.getChildAt(texts(tags).indexOf("#Yerevan")).performClick();
		SearchByHashtag s = next(SearchByHashtag.class).get();
		assertEquals("#Yerevan", s.getSupportActionBar().getTitle());
		ViewGroup ll = (ViewGroup) s.findViewById(R.id.ll);
		// Waiting for the Video header ensures that both the places section and the video section
		// are in.
		waitFor(() -> texts(ll).contains("Video"));
		List<String> rows = texts(ll);
		assertEquals(p.getString(R.string.outlets), rows.get(0));
		// Index 0 is the places header, 1 to 5 are five places in no fixed order, and 6 is the
		// Video header, followed by the videos.
		assertEquals(Arrays.asList("Video", "Morning coffee", "Picnic in the park"), rows.subList(6, 9));
		assertTrue(YEREVAN.containsAll(rows.subList(1, 6)));

		s.onRefresh(); // pull to refresh: five more
		// After the refresh, children 1 to 7 hold all seven places.
		waitFor(() -> texts(ll).subList(1, 8).containsAll(YEREVAN));
		ll.getChildAt(1).performClick();
		next(PlaceEntityActivity.class);
		// Child 1 is whichever place came first, and its title must match the place handed over.
		assertEquals(texts(ll).get(1), TRSinglton.getInstance().place.title);
	}

	@Test
	public void commentsAreReadAndAddedWhenSignedIn() {
		start();
		ActivityController<PlaceEntityActivity> c = openPlace(1, "Cascade Complex");
		// While signed out, More row 2 starts TmpFragment with frag_pos 71 instead of the
		// comments.
		panelRow(c.get(), 0, 2).performClick();
		assertEquals(71, startedTo(TmpFragment.class).getIntExtra("frag_pos", 0));

		signIn(1, "Anna");
		// Pausing and resuming after signIn is what lets the same row open TravallTweets this
		// time.
		c.pause().resume();
		panelRow(c.get(), 0, 2).performClick();
		TravallTweets t = next(TravallTweets.class).get();
		ListView lv = (ListView) t.findViewById(R.id.listView1);
		// Three earlier comments come from the backend's data for the place.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(texts(lv, R.id.textView1).containsAll(Arrays.asList("Ben Martin", "Chloe Dubois", "@yerevan_walks")));
		assertTrue(texts(lv, R.id.textView3).contains("Go at sunset."));

		((EditText) t.findViewById(R.id.editText1)).setText("Lovely at night");
		t.findViewById(R.id.button1).performClick();
		// Posting puts the new comment at the top under the signed-in user's full name and clears
		// the input; the count goes from 3 to 4.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals("Lovely at night", texts(lv, R.id.textView3).get(0));
		assertEquals("Anna Petrosyan", texts(lv, R.id.textView1).get(0));
		assertEquals("", text(t, R.id.editText1));
	}

	@Test
	public void bucketListAddsOnceAndRewards() throws Exception {
		signIn(1, "Anna");
		start();
		PlaceEntityActivity p = openPlace(1, "Cascade Complex").get();
		// Cascade Complex is already in user 1's bucket list, so the reply is a message rather
		// than an addition.
		panelRow(p, 0, 3).performClick();
		waitFor(() -> dialogMessage().equals("Place already added to Bucket List"));

		p = openPlace(0, "Lavash Restaurant").get();
		panelRow(p, 0, 3).performClick();
		waitFor(() -> dialogMessage().equals("Lavash Restaurant is added to My Bucket List"));
		// The stored list is read straight from the backend using the saved token.
		assertTrue(get("http://admin.placeguide.example/api/list-fav-places?token=token-anna").contains("Lavash Restaurant"));
		// The points are polled, and the catch keeps polling while a read fails.
		waitFor(() -> {
			try {
				return get("http://admin.placeguide.example/api/get-user/user_id/1").contains("\"points\":125");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void ratingShowsEarlierMarksThenMyMarkAndTheNewAverage() {
		signIn(2, "Ben"); // Ben gave Cascade 5 overall, Chloe 4
		start();
		ActivityController<PlaceEntityActivity> c = openPlace(1, "Cascade Complex");
		PlaceEntityActivity p = c.get();
		// txt_my_mark shows this user's earlier overall mark, 5.
		waitFor(() -> text(p, R.id.txt_my_mark).equals("5"));
		p.findViewById(R.id.ll_go_rate).performClick();
		ActivityController<TmpFragment> tc = next(TmpFragment.class);
		TmpFragment tmp = tc.get();
		RatingBar overall = (RatingBar) tmp.findViewById(R.id.ratingBar5);
		// The rate screen preloads the earlier marks: 5 overall and 4 in ratingBar2.
		waitFor(() -> overall.getRating() == 5 && ((RatingBar) tmp.findViewById(R.id.ratingBar2)).getRating() == 4);

		overall.setRating(3);
		// Pressing done with a new mark of 3 asks first, because a mark already exists; the
		// confirming button is the negative one.
		shadowOf(tmp).clickMenuItem(R.id.action_done);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You've already rated", shadowOf(ask).getTitle());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
		waitFor(() -> dialogMessage().equals("Success"));
		// Tapping textView3 in the success dialog closes the rate screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView3).performClick();
		assertTrue(tmp.isFinishing());

		c.pause().resume();
		// The average now uses 3 in place of 5: (3 + 4) / 2 = 3.5, and the user's own mark shows
		// 3.
		waitFor(() -> ((RatingBar) p.findViewById(R.id.ratingBar1)).getRating() == 3.5f);
		assertEquals("3", text(p, R.id.txt_my_mark));

		// the users who rated the place, still listed after a rotation
		TmpFragment who = Robolectric.buildActivity(TmpFragment.class, new Intent().putExtra("frag_pos", 110)).setup().recreate().get();
		ListView lv = (ListView) who.findViewById(R.id.listView1);
		waitFor(() -> texts(lv, R.id.name_place).size() == 2);
	}

	@Test
	public void contactPanelAndMapOfPlacesAround() {
		start();
		PlaceEntityActivity p = openPlace(0, "Lavash Restaurant").get();
		// Contact rows 2 to 4 start a dial intent, an email intent and a view intent; each is read
		// back from started().
		panelRow(p, 1, 2).performClick();
		assertEquals("tel:+37410000001", started().getDataString());
		panelRow(p, 1, 3).performClick();
		assertEquals("book@lavash.example", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		panelRow(p, 1, 4).performClick();
		assertEquals(Intent.ACTION_VIEW, started().getAction());

		panelRow(p, 1, 1).performClick();
		FMapPlace m = next(FMapPlace.class).get();
		GoogleMap map = ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Marker 0 is the place itself.
		assertEquals("Lavash Restaurant", map.getMarkers().get(0).getTitle());
		// button1 loads the places around. In the sum, a numeric title adds its group count and a
		// known place adds 1, while any other title adds 100, so the total of 7 cannot be reached
		// by accident.
		m.findViewById(R.id.button1).performClick();
		// every place within reach shows, alone or counted in a group, once the reply is in
		waitFor(() -> map.getMarkers().size() > 1);
		int n = 0;
		for (Marker k : map.getMarkers().subList(1, map.getMarkers().size()))
			n += k.getTitle().matches("\\d+") ? Integer.parseInt(k.getTitle()) : YEREVAN.contains(k.getTitle()) ? 1 : 100;
		assertEquals(7, n);

		// At zoom 10 around the city centre, everything merges into the place's own marker plus
		// one group titled 7.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.185, 44.51), 10));
		assertEquals(2, map.getMarkers().size());
		assertEquals("7", map.getMarkers().get(1).getTitle());

		// a second load replaces the groups drawn by the first
		m.findViewById(R.id.button1).performClick();
		// Once the second load's dialog closes, there are still 2 markers, so the earlier groups
		// were removed, not kept beside the new ones.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, map.getMarkers().size());
	}

	@Test
	public void relatedPlacesVideosPromotionsAndAPromotionPage() {
		start();
		PlaceEntityActivity p = openPlace(1, "Cascade Complex").get();
		// This waits for the video count so that the related-video row has its data.
		waitFor(() -> text(p, R.id.img_ls_countries_1).equals("2"));

		p.findViewById(R.id.ll_input_cat_1).performClick();
		ListView videos = (ListView) next(ListVideo.class).get().findViewById(R.id.listView1);
		assertEquals(Arrays.asList("Cascade stairs", "Fountains at night"), texts(videos, R.id.textView2));
		click(videos, 0);
		next(VideoFromUserEntityActivity.class);
		// The chosen video's URL comes through TRSinglton.
		assertEquals("http://media-host.example/public/videos/7.mp4", TRSinglton.getInstance().user_video.url);

		panelRow(p, 0, 4).performClick();
		ListView promos = (ListView) next(ListPromo.class).get().findViewById(R.id.listView1);
		// There are five promotions, and the lunch one is picked by its title.
		assertEquals(5, promos.getAdapter().getCount());
		click(promos, texts(promos, R.id.textView3).indexOf("20% off lunch"));
		PromoutionEntityActivity pr = next(PromoutionEntityActivity.class).get();
		assertEquals("Lavash Restaurant", text(pr, R.id.txt_name));
		assertEquals("Every day from noon.", text(pr, R.id.txt_description));
		// The schedule lists each weekday with its hours, starting from Monday.
		assertTrue(text(pr, R.id.txt_prom_until).startsWith("Monday:12:00-16:00\nTuesday:12:00-16:00"));
		// Both buttons become visible only after a later reply, hence the wait.
		waitFor(() -> pr.findViewById(R.id.button2).getVisibility() == View.VISIBLE && pr.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
		pr.findViewById(R.id.button2).performClick();
		assertEquals("tel:+37410000001", started().getDataString());
		pr.findViewById(R.id.img_user).performClick();
		// The tap starts the place screen asynchronously. peekNextStartedActivity waits without
		// consuming the intent, so startedTo can still check it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		startedTo(PlaceEntityActivity.class);
		assertEquals("Lavash Restaurant", TRSinglton.getInstance().place.title);

		p.findViewById(R.id.ll_input_cat).performClick();
		ListView places = (ListView) next(RelatedPlaceActivity.class).get().findViewById(R.id.listView1);
		// Five related places are listed, and Matenadaran is opened by title.
		assertEquals(5, places.getAdapter().getCount());
		click(places, texts(places, R.id.textView1).indexOf("Matenadaran"));
		next(PlaceEntityActivity.class);
		assertEquals("Matenadaran", TRSinglton.getInstance().place.title);
	}

	@Test
	public void sharingAPlaceAndAVideoLink() {
		signIn(1, "Anna");
		start();
		PlaceEntityActivity p = openPlace(1, "Cascade Complex").get();
		// More row 1 opens a share dialog. Its fb view starts ShareAPI with the place's title,
		// place id, the signed-in user's id and the first image's name.
		panelRow(p, 0, 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fb).performClick();
		Intent fb = startedTo(ShareAPI.class);
		assertEquals("Cascade Complex", fb.getStringExtra("title"));
		assertEquals(1, fb.getIntExtra("place_id", 0));
		assertEquals(1, fb.getIntExtra("user_id", 0));
		assertEquals("cascade-1.png", fb.getStringExtra("img"));

		// Gmail, on a phone that has it, gets plain text
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "ComposeActivity";
		// The mail option needs a resolvable ACTION_SEND for that package; registering one makes
		// the app take its plain-text path.
		shadowOf(p.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setPackage("com.google.android.gm").setType("text/plain"), gmail);
		panelRow(p, 0, 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gg).performClick();
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The shared text ends with the place id, 1.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("1"));

		// the video page's link: Base64 of "<place>-<video>", no line break
		p.findViewById(R.id.ll_input_cat_1).performClick();
		click((ListView) next(ListVideo.class).get().findViewById(R.id.listView1), 0);
		VideoFromUserEntityActivity v = next(VideoFromUserEntityActivity.class).get();
		v.findViewById(R.id.btn_share).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fb).performClick();
		// On the video page the same dialog passes the link as the link extra.
		assertEquals("http://videoapp.example/video/MS03", started().getStringExtra("link"));

		v.findViewById(R.id.btn_share).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gg).performClick();
		// The mail option there sends plain text as well.
		assertEquals("text/plain", started().getType());
	}
}
