/*
 * Binds a list of localizations into rows that each show a name and an embedded WebView player,
 * and sends taps either to a fullscreen video screen or to the main screen. getView reuses rows
 * through ViewHolder, rebinds the text and click handlers each time, and loads the item's video
 * address into the row's WebView once that address has the player form. Both click paths first
 * save the tapped item's id through mSaveData and pass it on as city_id. The adapter rewrites each
 * item's video string in place, so what one binding stores is what the next binding and the click
 * handlers read.
 */
package com.galralio.travall.adapters;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galralio.travall.Helper.FullScreenPortrait;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.LocalizationList;

import java.util.ArrayList;

public class PlaceVideListAdapter extends BaseAdapter {
	FragmentActivity mContext;
	Resources res;
	MHelper mh;
	LayoutInflater lInflater;
	RelativeLayout main;
	LinearLayout content;
	ArrayList<LocalizationList> data;
	/**
	 * Prefix that marks an address as already in embeddable player form; getView loads addresses
	 * that contain it and rewrites the vimeo.com page prefix into it.
	 */
	String url_video = "http://player.vimeo.com/video/";
	int w, h;

	public PlaceVideListAdapter(FragmentActivity mContext, ArrayList<LocalizationList> data, RelativeLayout main,
			LinearLayout content) {
		this.mContext = mContext;
		this.data = data;
		this.main = main;
		this.content = content;
		this.res = mContext.getResources();
		this.lInflater = LayoutInflater.from(mContext);
		this.mh = new MHelper(mContext);
		w = mh.DisplaySize();
		h = mh.findHeight(w);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if (view == null) {
			view = lInflater.inflate(R.layout.input_vide_def_country, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (WebView) view.findViewById(R.id.imageView1);
			holder.title = (TextView) view.findViewById(R.id.textView1);
			holder.ll = (LinearLayout) view.findViewById(R.id.ll_plashka);
			holder.ll_bg = (LinearLayout) view.findViewById(R.id.tmp_bg);
			holder.ll_bg_main = (LinearLayout) view.findViewById(R.id.ll_txt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LocalizationList obj_cs = data.get(position);
		holder.title.setText(obj_cs.name);
		holder.ll_bg.setVisibility(View.VISIBLE);
		// The row position travels in the tag and is read back at click time, because the same
		// LinearLayout is rebound to other positions as rows are recycled.
		holder.ll.setTag(position);
		holder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				Intent it;
				mSaveData msd = new mSaveData(mContext);
				msd.saveLOCALIZATION_ID(data.get(pos).id);
				// A non-empty video opens FullScreenPortrait on top of this activity; otherwise
				// MainActivity starts and this activity is finished, so back does not return here.
				if(data.get(pos).video != null && !data.get(pos).video.isEmpty()) {
					it = new Intent(mContext, FullScreenPortrait.class);
					it.putExtra("city_id", data.get(pos).id);
					// Every occurrence of https becomes http, and the result is written back into
					// the item before it goes into the intent.
					data.get(pos).video = data.get(pos).video.replace("https", "http");
					it.putExtra("url", data.get(pos).video);
					mContext.startActivity(it);
					
				} else {
					it = new Intent(mContext, MainActivity.class);
					it.putExtra("city_id", data.get(pos).id);
					mContext.finish();
					mContext.startActivity(it);
				}
				

			}
		});
		
		holder.ll_bg_main.setTag(position);
		holder.ll_bg_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				Intent it;
				mSaveData msd = new mSaveData(mContext);
				msd.saveLOCALIZATION_ID(data.get(pos).id);
				it = new Intent(mContext, MainActivity.class);
				it.putExtra("city_id", data.get(pos).id);
				mContext.finish();
				mContext.startActivity(it);
			}
		});

		final WebView mWebView = holder.imageView;
		web_settings(mWebView, position);

		// Example: an https vimeo.com page address first becomes its http form, then, lacking the
		// player prefix, is rewritten to that prefix plus the same id and stored; in that branch
		// it is loaded only on a later binding of this row.
		if (obj_cs.video != null && !"null".equals(obj_cs.video)) {
			obj_cs.video = obj_cs.video.replace("https", "http");
			if (obj_cs.video.contains(url_video)) {
				mWebView.loadUrl(obj_cs.video);
			} else {
				obj_cs.video = obj_cs.video.replace("http://vimeo.com/", url_video);
			}
		}
		mWebView.setVisibility(View.VISIBLE);
		// Every navigation is loaded inside this same WebView and logged; ll_bg, made visible
		// again at each binding, is hidden once a page finishes loading.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				Log.e("url",url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				holder.ll_bg.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		return view;
	}

	/**
	 * Enables JavaScript and DOM storage for the embedded player, turns plugins off, and sets the
	 * background color shown before the page draws.
	 */
	public void web_settings(WebView web, int tag) {
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.OFF);
		web.getSettings().setAllowFileAccess(true);
		web.setBackgroundColor(0xFF005054);
	}

	class ViewHolder {
		WebView imageView;
		TextView title;
		LinearLayout ll, ll_bg, ll_bg_main;
	}
}
