/*
 * Fills a list of localization rows, each with a name and a picture. A picture named "default.png"
 * is never downloaded: the row shows the app logo on a green background instead. Any other name is
 * appended to a base address and loaded, with the row's progress bar shown while loading and
 * hidden once loading completes or fails. The image loader comes from MHelper.init_image_loader
 * rather than the shared one in MainActivity.
 */
package com.galralio.travall.adapters;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.R;
import com.galralio.travall.data.LocalizationList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class CountriesAdapter extends BaseAdapter {

	ArrayList<LocalizationList> arrayCountry;
	FragmentActivity mContext;
	LayoutInflater lInflater;
	ImageLoader imageLoader;
	int flag;
	MHelper mh;
	/**
	 * Base address prefix for localization images; the entry's image name is appended to it.
	 */
	String url = "http://admin.tour-media.example/localizations/";

	public CountriesAdapter(ArrayList<LocalizationList> arrayCountry, FragmentActivity mContext) {
		super();
		this.arrayCountry = arrayCountry;
		this.mContext = mContext;
		lInflater = LayoutInflater.from(mContext);
		this.mh = new MHelper(mContext);
		imageLoader = mh.init_image_loader();
	}

	class ViewHolder {
		ImageView imageView;
		ProgressBar pb;
		TextView title;
	}

	@Override
	public int getCount() {
		return arrayCountry.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Final so that the anonymous loading listener can reach this row's progress bar.
		final ViewHolder holder;

		// A new row is inflated once and its child views are cached in a holder in its tag;
		// recycled rows reuse that holder.
		if (view == null) {
			view = lInflater.inflate(R.layout.input_list_countries, null);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.img_ls_countries);
			holder.title = (TextView) view
					.findViewById(R.id.txt_ls_countries);
			holder.pb = (ProgressBar) view.findViewById(R.id.progressBar1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ImageView img = holder.imageView;
		holder.title.setText(arrayCountry.get(position).name);
		// The image name is compared with equals, so only the exact, case-sensitive name skips the
		// download.
		if(!arrayCountry.get(position).image.equals("default.png")){
			final String full_url = url+arrayCountry.get(position).image;
			imageLoader.displayImage(full_url, img, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The callbacks touch only the progress bar of the holder captured for this
					// call; the picture itself is set by the loader.
					holder.pb.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
					holder.pb.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					holder.pb.setVisibility(View.GONE);
				}
			});
		}else {//default image setup without downloading
			// Sets both the background and the drawable, so a recycled row stops showing the
			// picture of the country it held before.
			img.setBackgroundResource(R.color.main_green);
			img.setImageResource(R.drawable.big_logo);
		}
		return view;
	}

}
