/*
 * Opens a full-screen activity with no title whose ViewPager shows one ImageView for each entry in
 * the static PlaceEntityActivity.images list. That list must be filled before this activity
 * starts. Each page loads its picture through the app-wide image loader, from a fixed images
 * folder plus the image's path.
 */
package com.galralio.travall.tab.entity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EImages;

import java.util.ArrayList;

/**
 * Full-screen pager over the images of the open place (PlaceEntityActivity.images), starting at
 * the "cur_pos" extra.
 */
public class FGallery extends Activity {
	String url = "http://admin.placeguide.example/images/places/";
	ArrayList<EImages> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.f_gallery);
		// The list is shared by reference, and the page count follows its size.
		images = PlaceEntityActivity.images;
		ViewPager vp = (ViewPager) findViewById(R.id.viewPager);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is the view itself, because instantiateItem returns the ImageView it
				// adds.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView img = new ImageView(FGallery.this);
				MainActivity.mainImageLoader.displayImage(url + images.get(position).path, img);
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the view undoes instantiateItem, so only the pages the pager keeps stay
				// in the container.
				container.removeView((View) object);
			}
		});
		// This is set after the adapter so the pager opens on the chosen image; without the extra
		// it opens at 0.
		vp.setCurrentItem(getIntent().getIntExtra("cur_pos", 0));
	}
}
