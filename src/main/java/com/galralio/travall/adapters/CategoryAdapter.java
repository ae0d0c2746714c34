/*
 * Fills a list of category rows, each with a picture, the category name and an arrow. The picture
 * loads through the app-wide image loader from a base address plus the category's image name. The
 * arrow appears only for categories that hold subcategories. The adapter is the arrow's own click
 * listener: the row position stored in the arrow's tag tells onClick which category to open in
 * FEntityCategoryActivity. Rows are recycled, so each getView call resets every view it touches.
 */
package com.galralio.travall.adapters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.FEntityCategoryActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.ECategory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter implements View.OnClickListener {

	ArrayList<ECategory> mcategory;
	FragmentActivity mContext;
	LayoutInflater lInflater;
	ImageLoader imageLoader;
	MHelper mh;
	/**
	 * Base address to which a category's image file name is appended, e.g. an image name "a.png"
	 * gives this prefix followed by "a.png".
	 */
	String url = "http://admin.tour-media.example/public/categories/";

	public CategoryAdapter(FragmentActivity mContext, ArrayList<ECategory> mcategory) {
		super();
		this.mContext = mContext;
		this.mcategory = mcategory;
		lInflater = LayoutInflater.from(mContext);
		this.mh = new MHelper(mContext);
		// Shares the loader held statically by MainActivity instead of building another one.
		imageLoader = MainActivity.mainImageLoader;
	}

	class ViewHolder {
		ImageView imageView, arrow;
		TextView title;
	}

	@Override
	public int getCount() {
		return mcategory.size();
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

		// The first use of a row inflates it and caches its child views in a holder kept in the
		// row's tag; a recycled row just reads the holder back.
		if (view == null) {
			view = lInflater.inflate(R.layout.f_category_input, null);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.img_ls_countries);
			holder.title = (TextView) view
					.findViewById(R.id.txt_ls_countries);
			holder.arrow = (ImageView) view.findViewById(R.id.arrow_right);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ECategory mcat = mcategory.get(position);
		// A null image name and an empty one both fall to the else branch.
		if(mcat.image != null && mcat.image.length() != 0){
			ImageView img = holder.imageView;
			String full_url = url+mcat.image;
			imageLoader.displayImage(full_url, img);
		}else {
			// a recycled row drops the picture of the category it showed before
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.green_line_profile));
		}
		if (mcat.name != null) {
				holder.title.setText(mcat.name);
		} else {// when category without name
				holder.title.setText("withoutName");
		}
		// Showing the arrow also registers the click and stores the position, which onClick casts
		// back to an Integer; a row without subcategories only hides the arrow.
		if(mcat.categories != null && mcat.categories.size() != 0){
			holder.arrow.setVisibility(View.VISIBLE);
			holder.arrow.setOnClickListener(this);
			holder.arrow.setTag(position);
		}else {
			holder.arrow.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Integer id = v.getId();
		// Only the arrow's view id is handled; the tag set in getView gives the index in mcategory
		// whose name and cat_id are passed to the new screen.
		if(id == R.id.arrow_right){//Choose arrow category and start new Activity with sublink
			int pos = (Integer) v.getTag();
			Intent item = new Intent(mContext, FEntityCategoryActivity.class);
			item.putExtra("flag", 0);//on 0 - start
			item.putExtra("title", mcategory.get(pos).name);
			item.putExtra("cat_id", mcategory.get(pos).cat_id);
			mContext.startActivity(item);
		}
	}
	

}
