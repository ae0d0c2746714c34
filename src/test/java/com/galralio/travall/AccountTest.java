/*
 * Drives the app's account screens end to end under Robolectric against a backend reached over
 * HTTP, and checks both the UI and what the backend stores. Each test builds MainActivity through
 * start and signs in via drawer item 5 where it needs a user. It follows each started intent by
 * building the next activity from it: TmpFragment with a frag_pos extra, OtherProfileNew or
 * CropImage. API replies come from another thread posting to the main looper, so results are
 * awaited with waitFor on a condition. Backend state is then read back through get, stored and
 * bytes.
 */
package com.galralio.travall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.response.ResAuth;
import com.facebook.Session;

import eu.janmuller.android.simplecropimage.CropImage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/** Sign-in, registration, my profile, editing it, other users' profiles, log out. */
public class AccountTest extends AppTestBase {
	/**
	 * start(int) sets this field, and signIn, profile, user, editScreen and the started-intent
	 * checks read it, so start(int) must run first in each test.
	 */
	private MainActivity main;

	// ---- sign-in

	@Test
	public void signInWithEmailRefusesWrongPassword() {
		View v = signIn("anna@mail.example", "wrong");
		// The refused reply is marked by ll_content showing again; only then is the right password
		// tried on the same screen.
		waitFor(() -> v.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		assertNull(user());
		type(v, R.id.edtpass, "anna123");
		v.findViewById(R.id.button1).performClick();
		waitFor(() -> shown("Success") != null);
		assertEquals(1, user().id.intValue());
		shown("Success").findViewById(R.id.textView3).performClick();
		// Closing the Success dialog starts MainActivity again. Building it from that intent shows
		// drawer item 5 titled title_section5, not the signed-out title_section55 checked in
		// logOutFromTheDrawer.
		MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(again.getString(R.string.title_section5), drawerText(again, 5));
	}

	@Test
	public void forgottenPassword() {
		View v = start(5).getView();
		forgot(v, "nobody@mail.example");
		// Both outcomes come as message dialogs: an unknown address is matched on the dialog's
		// textView2 text, and a known one on its Success title.
		waitFor(() -> shown(R.id.textView2, "No account with this e-mail") != null);
		forgot(v, "ben@mail.example");
		waitFor(() -> shown("Success") != null);
		assertEquals("A new password has been sent to ben@mail.example", text(shown("Success"), R.id.textView2));
	}

	@Test
	public void facebookSignInRegistersNewAccount() {
		View v = start(5).getView();
		v.findViewById(R.id.authButton).performClick();
		waitFor(() -> shown("Success") != null && user() != null);
		ResAuth me = user();
		assertEquals("Alex", me.f_name);
		assertEquals(1, me.is_fb.intValue());
		// The points and the uploaded picture are set on the backend after the reply, so they are
		// polled. A new account must hold 50 points and an image path named after its id, so id 7
		// would give /public/images/upload/7.png.
		waitFor(() -> stored(me.id).optInt("points") == 50 && ("/public/images/upload/" + me.id + ".png").equals(stored(me.id).optString("image")));
		// The profile picture is also kept as a file in the device's external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Travall/foto_profile.png").exists());

		shown("Success").findViewById(R.id.textView3).performClick();
		// authButton toggles its action. Idling the looper lets the logout finish before the next
		// tap signs in again, and that sign-in must reach Success a second time now that the
		// account exists.
		v.findViewById(R.id.authButton).performClick(); // logs out of Facebook
		shadowOf(Looper.getMainLooper()).idle();
		v.findViewById(R.id.authButton).performClick(); // and in again
		waitFor(() -> shown("Success") != null);
	}

	@Test
	public void facebookSignInWhosePictureCannotBeHad() throws Exception {
		start(5).getView().findViewById(R.id.authButton).performClick();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// This runs main-looper tasks one at a time, and sleeps while the looper is idle, until a
		// user is saved or 15 seconds pass. That lets the test stop right after sign-in, while
		// later tasks are still queued.
		for (long end = System.currentTimeMillis() + 15000; user() == null && System.currentTimeMillis() < end;) {
			if (looper.isIdle()) Thread.sleep(10);
			else looper.runOneTask();
		}
		Session.getActiveSession().close(); // before the picture request runs
		looper.idle();
		// Even though the picture cannot be fetched, the latest dialog must be closed and the
		// saved first name kept.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Alex", user().f_name);
	}

	@Test
	public void registerRefusesTakenEmail() {
		start(5).getView().findViewById(R.id.textView1).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		// The register link opens TmpFragment with frag_pos 70, the registration screen.
		assertEquals(70, it.getIntExtra("frag_pos", 0));
		View r = screen(it).getView();
		type(r, R.id.edtEmail, "ben@mail.example");
		type(r, R.id.edtpass, "dina123");
		type(r, R.id.edtFN, "Dina");
		type(r, R.id.edtSN, "Grey");
		// With the network off, sending must not get through, and the form's ll_content stays
		// visible.
		network(false);
		r.findViewById(R.id.btnSend).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, r.findViewById(R.id.ll_content).getVisibility());
		network(true);
		r.findViewById(R.id.btnSend).performClick();
		// A taken e-mail is refused with a toast carrying the backend's text, and no user is
		// saved.
		waitFor(() -> "User already exist".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user());
		type(r, R.id.edtEmail, "dina@mail.example");
		r.findViewById(R.id.btnSend).performClick();
		waitFor(() -> shown("Success") != null);
		assertEquals("dina@mail.example", user().email);
		// Registration, like Facebook sign-in, gives the new account 50 points on the backend.
		waitFor(() -> stored(user().id).optInt("points") == 50);
	}

	@Test
	public void registrationAnswerAfterLeavingTheScreen() {
		// The first form's screen is destroyed before its refusal arrives, and the refusal must
		// still reach the detached view and show its ll_content.
		View r = leftRegistration("ben@mail.example");
		waitFor(() -> r.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		// A second registration, also left before its reply, must still save the new account
		// locally.
		leftRegistration("dina@mail.example");
		waitFor(() -> user() != null);
		assertEquals("dina@mail.example", user().email);
	}

	// ---- my profile

	@Test
	public void myProfileShowsListsAndPoints() {
		View p = profile("ben@mail.example", "ben123");
		assertEquals("Ben Martin", text(p, R.id.txt_my_name));
		assertEquals("Food and stairs", text(p, R.id.txt_my_bio));
		// Points may arrive after the profile content shows, so their text is polled.
		waitFor(() -> "40".equals(text(p, R.id.button_my_points)));
		assertEquals("1", text(p, R.id.txt_favorites));
		assertEquals("2", text(p, R.id.txt_followers));
		assertEquals("1", text(p, R.id.txt_following));
		// ll_sc holds one child for each of the user's videos, and this account has two.
		assertEquals(2, ((ViewGroup) p.findViewById(R.id.ll_sc)).getChildCount());

		assertEquals("Louvre Museum", rowText(list(p, main, R.id.ll_favorites), 0, R.id.textView1));
		// listed though their pictures can't be had; refreshed with them when the view is made again
		p.findViewById(R.id.ll_favorites).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		network(false);
		Fragment favs = screen(shadowOf(main).getNextStartedActivity());
		network(true);
		assertEquals(Arrays.asList("Louvre Museum"), texts((ListView) favs.getView().findViewById(R.id.listView1), R.id.textView1));
		// Each pass registers an observer on the new view's adapter after commitNow, so the notify
		// from that view's refetch is caught. Two passes check that the refetch happens every time
		// the view is made, not just once.
		for (int i = 0; i < 2; i++) {
			favs.getFragmentManager().beginTransaction().detach(favs).attach(favs).commitNow();
			boolean[] refreshed = {false};
			((ListView) favs.getView().findViewById(R.id.listView1)).getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					refreshed[0] = true;
				}
			});
			waitFor(() -> refreshed[0]);
		}
		// The followers list must still hold both rows after its activity is recreated.
		assertEquals(2, recreated(p, main, R.id.ll_followers).getAdapter().getCount());
		ListView followers = list(p, main, R.id.ll_followers);
		assertEquals(2, followers.getAdapter().getCount());
		// rowText builds the row through getView without a recycled view, so it checks the
		// adapter's data rather than what is drawn on screen.
		assertEquals("Chloe Dubois", rowText(followers, 1, R.id.name_place));
		ListView following = list(p, main, R.id.ll_following);
		assertEquals(1, following.getAdapter().getCount());
		assertEquals("Anna Petrosyan", rowText(following, 0, R.id.name_place));
	}

	@Test
	public void avatarFromGalleryAndCameraIsCroppedAndUploaded() throws Exception {
		View p = profile("omar@mail.example", "omar123");
		p.findViewById(R.id.my_logo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView1).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40 by 20 PNG is written to the cache directory and returned as the gallery result.
		File picked = new File(main.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The pick result makes the app start CropImage for a result. That activity is built from
		// the intent and its result is fed back, after which the avatar shows at width 20 and the
		// upload must match.
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertEquals(20, shownWidth(p));
		waitFor(() -> uploadedWidth() == 20);

		p.findViewById(R.id.my_logo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView2).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		// The camera path returns its bitmap in the data extra and starts no crop step, so the 30
		// by 30 bitmap is shown and uploaded as it is.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		assertEquals(30, shownWidth(p));
		waitFor(() -> uploadedWidth() == 30);
	}

	@Test
	public void deleteOneOfMyVideos() {
		View p = profile("ben@mail.example", "ben123");
		ViewGroup videos = (ViewGroup) p.findViewById(R.id.ll_sc);
		// Each video row has a more button whose dialog lists Delete first.
		videos.getChildAt(0).findViewById(R.id.more).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("Delete", text(menu, R.id.textView1));
		menu.findViewById(R.id.textView1).performClick();
		waitFor(() -> shown("Success") != null);
		// The row leaves ll_sc locally, and the backend list for user 2 no longer holds the
		// deleted title.
		assertEquals(1, videos.getChildCount());
		String left = get("http://media-host.example/api/get-user-videos/user_id/2");
		assertTrue(left.contains("Paris gardens") && !left.contains("Cascade stairs"));
	}

	@Test
	public void removeAFavourite() {
		View p = profile("anna@mail.example", "anna123");
		p.findViewById(R.id.txt_my_site).performClick(); // her site opens as she gave it
		assertEquals("http://anna.example", shadowOf(main).getNextStartedActivity().getDataString());
		ListView favs = list(p, main, R.id.ll_favorites);
		assertEquals(2, favs.getAdapter().getCount());
		// Removing the favourite through the row's more dialog shrinks the same adapter from 2
		// rows to 1, and the backend list confirms the change.
		favs.getAdapter().getView(0, null, favs).findViewById(R.id.more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textView1).performClick();
		waitFor(() -> favs.getAdapter().getCount() == 1);
		assertEquals("Matenadaran", rowText(favs, 0, R.id.textView1));
		String left = get("http://media-host.example/api/list-user-fav-places/id/1");
		assertTrue(left.contains("Matenadaran") && !left.contains("Cascade"));
	}

	// ---- editing my profile

	@Test
	public void editDetails() {
		View e = editScreen();
		type(e, R.id.edtFN, "Annie");
		type(e, R.id.edtBio, "Guide and photographer");
		e.findViewById(R.id.btnSend).performClick();
		waitFor(() -> shown("Success") != null);
		// Saved edits update both the locally stored user and the backend record for user 1.
		assertEquals("Annie", user().f_name);
		assertEquals("Annie", stored(1).optString("f_name"));
		assertEquals("Guide and photographer", stored(1).optString("bio"));
	}

	@Test
	public void changePasswordRefusesWrongOldOne() {
		View e = editScreen();
		type(e, R.id.edtpassold, "nope");
		type(e, R.id.edtpassnew, "anna456");
		e.findViewById(R.id.btnSend).performClick();
		waitFor(() -> shown("Error") != null);
		assertEquals("Your old password wrong", text(shown("Error"), R.id.textView2));
		type(e, R.id.edtpassold, "anna123");
		e.findViewById(R.id.btnSend).performClick();
		waitFor(() -> shown("Success") != null);
		// Signing in on the backend with the new password returns this account's token, which
		// shows the change was stored.
		assertTrue(get("http://media-host.example/api/login?login=anna@mail.example&password=anna456").contains("token-anna"));
	}

	// ---- another user's profile

	@Test
	public void followAndUnfollowAnotherUserAndSeeTheirLists() {
		ListView following = list(profile("chloe@mail.example", "chloe123"), main, R.id.ll_following);
		// This account follows two users, and row 1 is user 2, whose profile opens in
		// OtherProfileNew.
		assertEquals("Ben Martin", rowText(following, 1, R.id.name_place));
		following.performItemClick(null, 1, 1);
		OtherProfileNew ben = Robolectric.buildActivity(OtherProfileNew.class,
				shadowOf((Activity) following.getContext()).getNextStartedActivity()).setup().get();
		View b = ben.findViewById(R.id.content_ll);
		waitFor(() -> b.getVisibility() == View.VISIBLE);
		assertEquals("Ben Martin", text(b, R.id.txt_my_name));
		assertEquals("Food and stairs", text(b, R.id.txt_my_bio));
		assertEquals("40", text(b, R.id.button_my_points));
		assertEquals("2", text(b, R.id.txt_followers));

		// button_folow toggles. The first tap unfollows, so followers go from 2 to 1 and the
		// backend answers 0 for 3 following 2. The second tap follows again, so followers return
		// to 2 and the backend answers 1.
		b.findViewById(R.id.button_folow).performClick();
		waitFor(() -> "1".equals(text(b, R.id.txt_followers)));
		assertEquals("0", get("http://media-host.example/api/is-following?source_id=3&target_id=2"));
		b.findViewById(R.id.button_folow).performClick();
		waitFor(() -> "2".equals(text(b, R.id.txt_followers)));
		assertEquals("1", get("http://media-host.example/api/is-following?source_id=3&target_id=2"));

		assertEquals("Louvre Museum", rowText(list(b, ben, R.id.ll_favorites), 0, R.id.textView1));
		assertEquals(2, list(b, ben, R.id.ll_followers).getAdapter().getCount());
		assertEquals("Anna Petrosyan", rowText(list(b, ben, R.id.ll_following), 0, R.id.name_place));
		// The following list must keep its one row when its activity is recreated.
		assertEquals(1, recreated(b, ben, R.id.ll_following).getAdapter().getCount());

		// opened without network, the profile loads on retry
		following.performItemClick(null, 1, 1);
		// The network goes off after the intent is queued and before the activity is built, so its
		// first load fails. btn_repeat in ll_no_internet then loads the profile with the network
		// back.
		network(false);
		OtherProfileNew again = Robolectric.buildActivity(OtherProfileNew.class,
				shadowOf((Activity) following.getContext()).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		network(true);
		again.findViewById(R.id.ll_no_internet).findViewById(R.id.btn_repeat).performClick();
		waitFor(() -> "Ben Martin".equals(text(again.findViewById(R.id.content_ll), R.id.txt_my_name)));
	}

	@Test
	public void logOutFromTheDrawer() {
		// With a user saved, drawer item 5 logs out instead of opening sign-in. The saved user is
		// cleared and MainActivity restarts, showing title_section55 for item 5.
		profile("anna@mail.example", "anna123");
		start(main, 5);
		assertNull(user());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(again.getString(R.string.title_section55), drawerText(again, 5));
	}

	// ---- helpers

	/** Starts the app's main screen and picks a drawer item; returns the fragment it shows. */
	private Fragment start(int item) {
		// This replaces main with a fresh MainActivity, which drops any activities queued by the
		// previous one.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return start(main, item);
	}

	/**
	 * Opens the drawer without animation and taps a row by position. It idles the main looper so
	 * the fragment transaction has run before the container's fragment is read.
	 */
	private static Fragment start(MainActivity a, int item) {
		((DrawerLayout) a.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		((ListView) a.findViewById(R.id.lv_navigation_drawer)).performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Sends the registration form, then leaves the screen before the answer. */
	private View leftRegistration(String email) {
		start(5).getView().findViewById(R.id.textView1).performClick();
		// The screen is built through a controller so it can be paused, stopped and destroyed
		// right after sending.
		ActivityController<TmpFragment> c = Robolectric.buildActivity(TmpFragment.class, shadowOf(main).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		View r = c.get().getSupportFragmentManager().getFragments().get(0).getView();
		type(r, R.id.edtEmail, email);
		type(r, R.id.edtpass, "dina123");
		type(r, R.id.edtFN, "Dina");
		type(r, R.id.edtSN, "Grey");
		r.findViewById(R.id.btnSend).performClick();
		// The form's view is returned even though its activity is gone, and callers read it after
		// the reply.
		c.pause().stop().destroy();
		return r;
	}

	private View signIn(String email, String password) {
		View v = start(5).getView();
		type(v, R.id.edtEmail, email);
		type(v, R.id.edtpass, password);
		v.findViewById(R.id.button1).performClick();
		return v;
	}

	/** Signs in, then opens My profile from the drawer and waits for its content. */
	private View profile(String email, String password) {
		signIn(email, password);
		waitFor(() -> shown("Success") != null);
		shown("Success").findViewById(R.id.textView3).performClick();
		// Closing Success starts MainActivity again. That intent is taken off the queue so later
		// checks of started activities see only what comes after it.
		shadowOf(main).getNextStartedActivity();
		// Drawer item 1 opens the user's own profile.
		View p = start(main, 1).getView();
		waitFor(() -> p.findViewById(R.id.content_ll).getVisibility() == View.VISIBLE);
		return p;
	}

	private View editScreen() {
		profile("anna@mail.example", "anna123");
		shadowOf(main).clickMenuItem(R.id.action_edit);
		Intent it = shadowOf(main).getNextStartedActivity();
		// The edit action in the action bar opens TmpFragment with frag_pos 33, the edit screen.
		assertEquals(33, it.getIntExtra("frag_pos", 0));
		return screen(it).getView();
	}

	/** Taps a count of a profile and returns the list the started screen shows, once it has rows. */
	private static ListView list(View profile, Activity host, int count) {
		profile.findViewById(count).performClick();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		ListView lv = (ListView) screen(shadowOf(host).getNextStartedActivity()).getView().findViewById(R.id.listView1);
		// Rows arrive from the network, so the count is polled, and callers get a list with at
		// least one row.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** Like list, after the list's screen is recreated (rotation). */
	private static ListView recreated(View profile, Activity host, int count) {
		profile.findViewById(count).performClick();
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		ActivityController<TmpFragment> c = Robolectric.buildActivity(TmpFragment.class, shadowOf(host).getNextStartedActivity()).setup();
		// recreate rebuilds the activity and its fragment, so the list is read from the new
		// container fragment.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) c.get().getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.listView1);
	}

	private static Fragment screen(Intent it) {
		TmpFragment a = Robolectric.buildActivity(TmpFragment.class, it).setup().get();
		// The looper is idled first so the hosted screen has been added as the first fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return a.getSupportFragmentManager().getFragments().get(0);
	}

	private void forgot(View auth, String email) {
		auth.findViewById(R.id.textViewforget).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editText1)).setText(email);
		d.findViewById(R.id.button1).performClick();
	}

	private ResAuth user() {
		// This returns null once the user has logged out or before anyone signs in.
		return new mSaveData(main).load_USER_INFO();
	}

	/** The showing message dialog (custom_dialog) with this title, or null. */
	private static Dialog shown(String title) {
		return shown(R.id.textView1, title);
	}

	private static Dialog shown(int id, String s) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// A dialog counts as a message dialog only when it has a textView3, the button the
			// tests tap to go on. The first showing one whose view id holds exactly s is returned.
			if (d.isShowing() && d.findViewById(R.id.textView3) != null && s.equals(text(d, id))) return d;
		}
		return null;
	}

	private static String drawerText(MainActivity a, int item) {
		// Each drawer row is a Map, and its label is stored under text.
		Map<?, ?> row = (Map<?, ?>) ((ListView) a.findViewById(R.id.lv_navigation_drawer)).getAdapter().getItem(item);
		return String.valueOf(row.get("text"));
	}

	private static String rowText(ListView lv, int row, int id) {
		ListAdapter a = lv.getAdapter();
		return text(a.getView(row, null, lv), id);
	}

	private static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	private static String text(Object root, int id) {
		View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static int shownWidth(View profile) {
		// The avatar's drawable must be a BitmapDrawable, otherwise the cast fails the test.
		return ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.my_logo)).getDrawable()).getBitmap().getWidth();
	}

	private static int uploadedWidth() {
		// Returns 0 while the avatar of user 4 is missing (any status but 200) or cannot be
		// decoded, so waitFor keeps polling.
		byte[] b = bytes("http://media-host.example/public/images/upload/4.png");
		Bitmap bm = b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
		return bm == null ? 0 : bm.getWidth();
	}

	/** The user as the backend stores it. */
	private static JSONObject stored(int id) {
		try {
			return new JSONObject(get("http://media-host.example/api/get-user/user_id/" + id));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	private static byte[] bytes(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Any status but 200 gives null, while a connection error fails the test instead.
			if (c.getResponseCode() != 200) return null;
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
