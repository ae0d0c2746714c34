/*
 * Hosts four pages in a ViewPager, with custom tab views drawn by PagerSlidingTabStrip:
 * FChooseeWhichVideo, FCategory, FirstFragment and FVoucher. onCreateView inflates one indicator
 * per tab, gives tabs 1 to 3 their icons and exposes the voucher tab's badge through static bg so
 * FVoucher can hide it. SectionsPagerAdapter creates each page fragment by position and hands the
 * strip the matching prepared indicator.
 */
package com.galralio.travall.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.galralio.travall.Helper.BadgeView;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travalvideo.FirstFragment;

public class TabActivity extends Fragment {

	public static final String TAG = TabActivity.class.getSimpleName();
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	PagerSlidingTabStrip tabs;
	/**
	 * Indexed by pager position; getPageView returns these, so the length must match getCount.
	 */
	View[] Tabs_view = new View[4];
	public static View currentTab;
	/**
	 * Static and replaced each time onCreateView runs, so it points at the latest voucher tab
	 * badge.
	 */
	public static BadgeView bg;

	public static TabActivity newInstance() {
		return new TabActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment object survives configuration changes, but its views are rebuilt in
		// onCreateView each time.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tab_activity, container, false);

		Tabs_view[0] = getActivity().getLayoutInflater().inflate(R.layout.tab_indicator, null);
		Tabs_view[0].findViewById(R.id.badge).setVisibility(View.GONE);

		Tabs_view[1] = getActivity().getLayoutInflater().inflate(R.layout.tab_indicator, null);
		((ImageView) Tabs_view[1].findViewById(R.id.img)).setImageResource(R.drawable.explore_icon_btn_normal);
		Tabs_view[1].findViewById(R.id.badge).setVisibility(View.GONE);

		Tabs_view[2] = getActivity().getLayoutInflater().inflate(R.layout.tab_indicator, null);
		((ImageView) Tabs_view[2].findViewById(R.id.img)).setImageResource(R.drawable.video_icon_btn_normal);
		Tabs_view[2].findViewById(R.id.badge).setVisibility(View.GONE);

		Tabs_view[3] = getActivity().getLayoutInflater().inflate(R.layout.tab_indicator, null);
		((ImageView) Tabs_view[3].findViewById(R.id.img)).setImageResource(R.drawable.vaucher_icon_btn_normal);
		bg = (BadgeView) Tabs_view[3].findViewById(R.id.badge);

		bg.setVisibility(View.GONE);

		// A null badge_size leaves the badge hidden, and 0 hides it; any other number is shown as
		// its text.
		if (MainActivity.badge_size != null) {
			if (MainActivity.badge_size != 0) {
				bg.setVisibility(View.VISIBLE);
				bg.setText(String.valueOf(MainActivity.badge_size));

			} else
				bg.setVisibility(View.GONE);
		}

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setIndicatorColorResource(R.color.red_line);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section1));

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the pages are nested inside this fragment.
		SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager());
		// Keeps all four pages attached, so a page reached by a tab tap has its activity when shown.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);

		return view;
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.ViewTabProvider {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 3 return null; getCount keeps the pager within that range.
			Fragment fragment = null;

			switch (position) {
			case 0:
				fragment = new FChooseeWhichVideo();
				break;
			case 1:
				fragment = new FCategory();
				break;
			case 2:
				fragment = new FirstFragment();
				break;
			case 3:
				fragment = new FVoucher();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public View getPageView(int position) {
			return Tabs_view[position];

		}
	}
}
