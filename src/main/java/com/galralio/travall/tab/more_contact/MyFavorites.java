/*
 * Hosts a favourites screen. The activity sets its main layout and places a MyFavoritesFr fragment
 * in the container view. The fragment inflates the favourite-group layout, binds its list,
 * progress and no-internet views, and hides the add button. Its refresh button swaps in a new
 * instance of itself in the same container, which runs that setup again.
 */
package com.galralio.travall.tab.more_contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.R;
import com.galralio.travall.adapters.FFavouriteGroupAdapter;

public class MyFavorites extends ActionBarActivity    {




@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
			// Both this transaction and the fragment's refresh replace R.id.container, so the
			// layout set above must provide that id.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		    transaction.replace(R.id.container, new MyFavoritesFr());
		    transaction.commit();
	}
	

	
	/**
	 * Static, so the framework can recreate it through the no-argument constructor without an
	 * enclosing activity instance.
	 */
	public static class MyFavoritesFr extends Fragment implements View.OnClickListener {
		ListView lv;
		LinearLayout content;
		RelativeLayout main;
		FFavouriteGroupAdapter adapter;
		Button btn_ni, btn_add;
		ImageView img_ni;
		ProgressBar pb;
		MHelper mh;

		public MyFavoritesFr() {
			// Empty constructor required for fragment subclasses
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mh= new MHelper(getActivity());
			View rootView = inflater.inflate(R.layout.f_favourite_group,
					container, false);
			lv = (ListView) rootView.findViewById(R.id.listView1);
			// Registers the list so a long press can open a context menu.
			registerForContextMenu(lv);
			content = (LinearLayout) rootView.findViewById(R.id.content_ll);
			main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
			btn_add = (Button) rootView.findViewById(R.id.btnAdd);
			btn_add.setVisibility(View.GONE);
			btn_ni = (Button) rootView.findViewById(R.id.btn_refresh);
			btn_ni.setOnClickListener(this);
			img_ni = (ImageView) rootView.findViewById(R.id.img_no_internet1);
			pb = (ProgressBar) rootView.findViewById(R.id.progressBar1);

			setHasOptionsMenu(true);

			return rootView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_refresh:
				// The new instance starts from a freshly inflated layout rather than the current
				// view state.
				Fragment newFragment = new MyFavoritesFr();
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.commit();
				break;
			}
		}
	}
}
