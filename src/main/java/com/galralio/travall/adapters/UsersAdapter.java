/*
 * Fills a list with one row per user, showing first and last name, the rating when flag is 1, and
 * a profile picture that MainActivity's shared image loader fetches in the background. A progress
 * bar shows while the picture loads. Each row's child views are found once and cached in a
 * ViewHolder kept in the row's tag. notifyDataSetChanged first swaps in one of three static user
 * lists, chosen by flag, and only then refreshes, so the list passed to the constructor is used
 * only until the first refresh.
 */
package com.galralio.travall.adapters;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galralio.travall.FSearch;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EUser;
import com.galralio.travall.profile.ListOtherProfileMy;
import com.galralio.travall.tab.entity.ListUsers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class UsersAdapter extends BaseAdapter {
	FragmentActivity mContext;

	LayoutInflater lInflater;

	ArrayList<EUser> users;
	MHelper mh;
	/**
	 * Prefix put in front of each user's relative image path in getView to build the full address
	 * the loader fetches.
	 */
	String url_logo2 = "http://admin.media-host.example";
	/**
	 * Chooses which static list notifyDataSetChanged reloads from and whether getView writes the
	 * rating; only the value 1 writes it.
	 */
	int flag  = 0;
	public UsersAdapter(FragmentActivity act, ArrayList<EUser> ob,int flagUsers) {
		mContext = act;
		users = ob;
		flag  = flagUsers;
		lInflater = LayoutInflater.from(act);
		mh = new MHelper(mContext);
		// Takes the loader that MainActivity holds statically; getView uses it for every row
		// without a null check, so it has to be set by the time rows are drawn.
		imageLoader = MainActivity.mainImageLoader;
	}

	@Override
	public int getCount() {
		// Row count follows whatever list users points to now; after notifyDataSetChanged that is
		// the static list chosen by flag.
		return users.size();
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
		ViewHolder holder;
		// Only new rows are inflated and have their views looked up; recycled rows get their
		// cached holder back from the tag.
		if (convertView == null) {
			view = lInflater.inflate(R.layout.search_input_place, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.img_del);
			holder.distanse = (TextView) view.findViewById(R.id.distance);
			holder.title = (TextView) view.findViewById(R.id.name_place);
			holder.pb = (ProgressBar) view.findViewById(R.id.progressBar1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// заполняем View в пункте списка данными пользователя: имя, рейтинг
		// и картинка
		final EUser obj_cs = users.get(position);
		holder.title.setText(obj_cs.f_name +" " +obj_cs.l_name);
		// Any other flag leaves this field as the layout gives it, and recycled rows in the same
		// adapter share the flag, so they never get a stale rating.
		if(flag ==1)
			holder.distanse.setText(obj_cs.rating.toString());
		ImageView img = holder.imageView;
		if (obj_cs.image !=null) {
			String full_url = url_logo2 + obj_cs.image;
			Log.e("full_url=" + String.valueOf(position), full_url);
			// Clears the old bitmap so a recycled row does not show the previous user's picture
			// while the new one loads.
			img.setImageBitmap(null);
			imageLoader.displayImage(full_url, img, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// The callbacks act on this row's holder: the spinner shows when loading
					// starts and hides on success or failure.
					holder.pb.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					holder.pb.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.pb.setVisibility(View.GONE);
					img.setVisibility(View.VISIBLE);
				}
			});
		} else {
			// Users without an image get the blank placeholder, and no load is started. A load still
			// running for the user this row showed before is cancelled.
			imageLoader.cancelDisplayTask(img);
			holder.pb.setVisibility(View.GONE);
			img.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
		}
		return view;
	}
	ImageLoader  imageLoader;
	// Берёт актуальный список пользователей в зависимости от flag
	@Override
	public void notifyDataSetChanged() {
		// 0 reads FSearch.users, 1 reads ListUsers.users, and any other value reads
		// ListOtherProfileMy.users; super is called afterwards so observers redraw using the new
		// list's size.
		if(flag == 0)
			users = FSearch.users;
		else if(flag == 1)
			users = ListUsers.users;
		else
			users = ListOtherProfileMy.users;
		super.notifyDataSetChanged();
	}
	class ViewHolder{
		ImageView imageView;
		TextView distanse;
		TextView title;
		ProgressBar pb;
	}
}
