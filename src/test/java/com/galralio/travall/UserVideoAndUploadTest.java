/*
 * Runs the app's activities under Robolectric to check a user's video page (details, player,
 * author, rating, report) and the video upload that starts from the third home tab. The helpers
 * build one screen and pass on the intent it records to the next one. openVideo builds
 * MainActivity for city 13 and lists the users' feed through usersFeed. It then finds the row with
 * row and shows, taps it, and builds the video page from the recorded intent. The upload tests go
 * from pickVideo to the place chooser, then FUploadWithService, then describeAndUpload, which runs
 * MService on the test thread. Tests that need a signed-in user call signIn before they build the
 * screens that use it.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galralio.travall.Helper.MService;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Place.VideoFromUserEntityActivity;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.tab.entity.FUploadWithService;
import com.galralio.travall.tab.entity.FVideoNearPlace;
import com.galralio.travall.tab.entity.FullScreen;
import com.galralio.travall.tab.more_contact.MRatingVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

/** Users' videos (page, author, rating, report) and the video upload from home tab 3. */
public class UserVideoAndUploadTest extends AppTestBase {

	/**
	 * Stores user 1 through mSaveData, so every activity built later in the same test sees a
	 * signed-in user. Its token is the one the upload test sends when it lists its own videos
	 * directly.
	 */
	static void signIn() {
		ResAuth u = new ResAuth();
		u.id = 1;
		u.f_name = "Anna";
		u.l_name = "Petrosyan";
		u.token = "token-anna";
		u.session_id = "session-anna";
		new mSaveData(RuntimeEnvironment.getApplication()).saveUSER_INFO(u);
	}

	/** MainActivity in Yerevan with the home feed switched to "By Users"; the feed's list once it shows title. */
	static ListView usersFeed(MainActivity main, String title) {
		((Spinner) main.findViewById(R.id.spinner1)).setSelection(1);
		ListView lv = (ListView) main.findViewById(R.id.listView1);
		// The feed is only searched once waitFor sees a row with the title, so the index the
		// caller reads next is known to exist.
		waitFor(() -> row(lv, title) >= 0);
		return lv;
	}

	/** Opens a user's video from the users' feed, as a tap on its row does. */
	static ActivityController<VideoFromUserEntityActivity> openVideo(String title) {
		// City 13 is also the localization id that pickVideo saves, so both flows work on the same
		// city's data.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("city_id", 13)).setup().get();
		ListView lv = usersFeed(main, title);
		int i = row(lv, title);
		// The row index is passed as both position and id, with no view, which is all a list item
		// click listener receives from a tap.
		lv.performItemClick(null, i, i);
		// The page is built from the intent MainActivity recorded, so it gets exactly the extras
		// the tap put in.
		return Robolectric.buildActivity(VideoFromUserEntityActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/**
	 * Each row is inflated fresh with no recycled view and searched with shows. The result is the
	 * first matching index, or -1 when no row matches, which is what the waitFor checks of ">= 0"
	 * rely on.
	 */
	static int row(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (shows(lv.getAdapter().getView(i, null, lv), text)) return i;
		return -1;
	}

	/**
	 * A depth-first search that needs the whole text to match exactly, so "Picnic" alone does not
	 * match "Picnic in the park". EditText is a TextView, so typed text counts too.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/**
	 * Throws if the id is missing from the activity or is not a TextView, which fails the test at
	 * that line.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void videoPageShowsVideoAndOpensPlayerAndAuthor() {
		VideoFromUserEntityActivity page = openVideo("Picnic in the park").get();
		assertEquals("Picnic in the park", text(page, R.id.txt_name_place));
		assertEquals("Sunday afternoon.", text(page, R.id.txt_descr_place));
		// First and last name are shown on two lines, joined by a newline.
		assertEquals("Chloe\nDubois", text(page, R.id.txt_name));
		// Hashtags are child views of the container, so shows searches them instead of reading a
		// single text.
		assertTrue(shows(page.findViewById(R.id.hashtag), "#Yerevan"));

		page.findViewById(R.id.ll_plashka).performClick();
		Intent full = shadowOf(page).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), full.getComponent().getClassName());
		// 8 is the id of the video that the "Picnic in the park" row leads to.
		assertEquals(8, full.getIntExtra("video_id", 0));

		// Signed out, the author's avatar leads to sign-in; signed in, to the author's profile.
		page.findViewById(R.id.img_user).performClick();
		assertEquals(71, shadowOf(page).getNextStartedActivity().getIntExtra("frag_pos", 0));
		signIn();
		// A fresh page is opened after signing in, so the check does not depend on the old page
		// reading the stored user again.
		page = openVideo("Picnic in the park").get();
		page.findViewById(R.id.img_user).performClick();
		assertEquals(OtherProfileNew.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The profile screen takes its user from TRSinglton, so the author (id 3) must be set
		// there by the time the profile starts.
		assertEquals(3, TRSinglton.getInstance().user.id.intValue());
	}

	@Test
	public void rateVideoShowsMyMarkAndAverage() {
		signIn();
		ActivityController<VideoFromUserEntityActivity> c = openVideo("Picnic in the park");
		VideoFromUserEntityActivity page = c.get();
		page.findViewById(R.id.ll_go_rate).performClick();
		Intent it = shadowOf(page).getNextStartedActivity();
		// The rating screen opens as a fragment in TmpFragment, which is chosen by the frag_pos
		// extra.
		assertEquals(100, it.getIntExtra("frag_pos", 0));
		TmpFragment host = Robolectric.buildActivity(TmpFragment.class, it).setup().get();
		// Offline, the mark is not sent and Refresh is offered; it reopens the video's rating screen.
		network(false);
		((RatingBar) host.findViewById(R.id.ratingBar1)).setRating(4);
		// Idling the main looper lets the offline attempt finish before the network comes back.
		// Without it, the mark might be sent after the network returns, and Refresh would never be
		// offered.
		shadowOf(Looper.getMainLooper()).idle();
		network(true);
		host.findViewById(R.id.btn_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Refresh puts a new MRatingVideo into the container, so the rating bar changed next
		// belongs to the new fragment.
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MRatingVideo);
		((RatingBar) host.findViewById(R.id.ratingBar1)).setRating(4);
		waitFor(() -> dialogMessage().equals("Your mark is 4"));

		// The page goes through pause and resume before its bars are read, so the values checked
		// are the ones shown after resuming, not those from the first setup.
		c.pause().resume();
		RatingBar average = (RatingBar) page.findViewById(R.id.ratingBar1);
		waitFor(() -> average.getRating() == 4f);
		assertEquals("4", text(page, R.id.txt_my_mark));
	}

	@Test
	public void reportVideo() {
		signIn();
		VideoFromUserEntityActivity page = openVideo("Cascade stairs").get();
		// Picks the report item through the page's own menu, as a tap on the action bar would.
		shadowOf(page).clickMenuItem(R.id.action_report);
		waitFor(() -> dialogMessage().equals("Thank you for reporting"));
	}

	/** Picks a video on home tab 3 and returns the place chooser it opens. */
	static TmpFragment pickVideo() throws Exception {
		signIn();
		new mSaveData(RuntimeEnvironment.getApplication()).saveLOCALIZATION_ID(13); // chosen at the start
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("city_id", 13)).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_pick_video).performClick();
		// The pick intent is recorded, not run. Its result is delivered by hand once a real file
		// exists.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A small real file in the cache stands behind the returned file Uri, so anything that
		// reads the Uri finds data.
		File video = new File(main.getCacheDir(), "trip.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write("video bytes".getBytes("UTF-8"));
		}
		// Delivers RESULT_OK with the file Uri to MainActivity. The next started activity is then
		// expected to host FVideoNearPlace.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		TmpFragment host = Robolectric.buildActivity(TmpFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FVideoNearPlace);
		return host;
	}

	/** Describes the video, sends it and runs the upload service to its end. */
	static void describeAndUpload(FUploadWithService up, String title) {
		((EditText) up.findViewById(R.id.editText1)).setText(title);
		((EditText) up.findViewById(R.id.editText3)).setText("A heart in the foam.");
		up.findViewById(R.id.button1).performClick();
		// handleIntent runs the service's work on the test thread. The upload is therefore
		// finished before this method returns, and later checks need no waiting.
		Robolectric.buildIntentService(MService.class, shadowOf(up).getNextStartedService()).create().handleIntent();
	}

	/**
	 * Joins each tag view's txt_ha text in grid order with no separator. For example, tags
	 * "#coffee" and "#Yerevan" give "#coffee#Yerevan", and an empty grid gives "".
	 */
	static String tags(FUploadWithService up) {
		GridLayout g = (GridLayout) up.findViewById(R.id.ll_gallery);
		String s = "";
		for (int i = 0; i < g.getChildCount(); i++) s += ((TextView) g.getChildAt(i).findViewById(R.id.txt_ha)).getText();
		return s;
	}

	@Test
	public void pickVideoChoosePlaceUploadThenFindItInFeed() throws Exception {
		TmpFragment host = pickVideo();
		ListView places = (ListView) host.findViewById(R.id.listView1);
		waitFor(() -> row(places, "Green Bean Cafe") >= 0);
		int i = row(places, "Green Bean Cafe");
		places.performItemClick(null, i, i);
		// The upload screen is built from the intent the chooser started when the place row was
		// tapped, so it carries that place's extras.
		FUploadWithService up = Robolectric.buildActivity(FUploadWithService.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The tags come from the chosen place, before anything is typed.
		assertEquals("#coffee#Yerevan", tags(up));
		describeAndUpload(up, "Latte art");

		// Back on the home screen, the new video is in the users' feed.
		usersFeed(Robolectric.buildActivity(MainActivity.class, shadowOf(up).getNextStartedActivity()).setup().get(), "Latte art");
	}

	@Test
	public void uploadToNewPlaceShowsInMyVideos() throws Exception {
		TmpFragment host = pickVideo();
		((FVideoNearPlace) host.getSupportFragmentManager().findFragmentById(R.id.container)).onQueryTextChange("Ararat View");
		host.findViewById(R.id.ll_add_new_place).performClick();
		// textView4 is the dialog's choice that goes on to the upload screen for the new place.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView4).performClick();
		FUploadWithService up = Robolectric.buildActivity(FUploadWithService.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The tag is the new title with a leading # and its space removed: "Ararat View" gives
		// "#AraratView".
		assertEquals("#AraratView", tags(up));
		describeAndUpload(up, "View of Ararat");

		// The "\A" delimiter makes Scanner return the whole reply as one token, which is then
		// searched as raw JSON text.
		String mine = new Scanner(new URL("http://admin.videoshare.example/api/get-my-videos-android?token=token-anna").openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(mine.contains("\"title\":\"View of Ararat\""));
		assertTrue(mine.contains("\"place_title\":\"Ararat View\""));
	}

	@Test
	public void placeHashtagsWithoutHashOrMissingStillWork() {
		// A hashtag sent without # is shown with one added.
		assertEquals("#beach", tags(upload("beach")));
		// A null or empty hashtag extra gives no tag views at all, so tags returns "".
		assertEquals("", tags(upload(null)));
		assertEquals("", tags(upload("")));
	}

	/**
	 * Opens the upload screen directly for place 3, without the chooser. The hashtag extra is
	 * stored as a String and may be null.
	 */
	static FUploadWithService upload(String hashtag) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), FUploadWithService.class)
				.putExtra("place_id", 3).putExtra("place_title", "Green Bean Cafe").putExtra("place_hashtag", hashtag);
		return Robolectric.buildActivity(FUploadWithService.class, it).setup().get();
	}
}
