package com.galralio.travall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;

import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.profile.EditMyProfile;
import com.galralio.travall.profile.ListOtherProfile;
import com.galralio.travall.profile.ListOtherProfileMy;
import com.galralio.travall.profile.MyFavouritePlaces;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.registration.Registration;
import com.galralio.travall.sliderPannel.About;
import com.galralio.travall.sliderPannel.ReportAProbleb;
import com.galralio.travall.sliderPannel.Terms;
import com.galralio.travall.tab.entity.FVideoNearPlace;
import com.galralio.travall.tab.entity.ListUsers;
import com.galralio.travall.tab.more_contact.MRating;
import com.galralio.travall.tab.more_contact.MRatingVideo;

/**
 * Hosts one fragment, chosen by the extra frag_pos, under a Toolbar. The lists and the place or
 * video come from TRSinglton, as the sending screen left them.
 */
public class TmpFragment extends ActionBarActivity {

	public static TmpFragment mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.tmp_fragment);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		TRSinglton ms = TRSinglton.getInstance();
		String title = getIntent().getStringExtra("title_act");
		Fragment f = null;
		switch (getIntent().getIntExtra("frag_pos", 0)) {
		case 0: f = new FSearch(); break;
		case 22: f = new About(); break;
		case 23: f = new Terms(); break;
		case 24: f = new ReportAProbleb(); break;
		case 33: f = new EditMyProfile(); break;
		case 34: f = MyFavouritePlaces.newInstance(ms.arr_place); break;
		// followers / following of another user: the title picks the list
		case 36:
		case 37: f = ListOtherProfile.newInstance(ms.arr_user, title, getIntent().getIntExtra("w_profile", 1)); break;
		case 39: f = ListOtherProfileMy.newInstance(ms.arr_user, title, 0); break;
		case 50: f = new FVideoNearPlace(); break;
		case 70: f = new Registration(); break;
		// a non-null fragment makes a successful sign-in return to the calling screen
		case 71: f = Authorization.newInstance(new FSearch()); break;
		case 100: f = ms.place != null ? MRating.newInstance(ms.place, null) : MRatingVideo.newInstance(null, ms.user_video); break;
		case 110: f = ListUsers.newInstance(ms.place != null ? ms.place.id : null); break;
		}
		if (f != null)
			getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
	}
}
