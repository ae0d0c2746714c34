/*
 * Each page is created in instantiateItem and added to the container. The page view itself is the
 * key, which isViewFromObject compares by identity and destroyItem removes. When player_url is
 * set, position 0 is the WebView player and the image positions move up by one.
 */
package com.galralio.travall.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.data.EImageBlog;

import java.util.ArrayList;

/**
 * An article's pages: the player first when there is a player URL, then one page per image.
 * mWebView is the player's WebView, which the article screen blanks when it closes.
 */
public class BlogPagerAdapter extends PagerAdapter {
	public static WebView mWebView;
	Context mContext;
	ArrayList<EImageBlog> images;
	String player_url;

	public BlogPagerAdapter(Context mContext, ArrayList<EImageBlog> images, String player_url) {
		this.mContext = mContext;
		this.images = images;
		this.player_url = player_url;
	}

	@Override
	public int getCount() {
		// e.g. 3 images with a player URL give 4 pages, and 3 without one.
		return images.size() + (player_url != null ? 1 : 0);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page;
		if (player_url != null && position == 0) {
			page = LayoutInflater.from(mContext).inflate(R.layout.input_blog_pager, container, false);
			// Overwritten each time page 0 is built, so it refers to the latest player WebView.
			mWebView = (WebView) page.findViewById(R.id.webView);
			// The player page gets JavaScript and a WebChromeClient; the WebViewClient keeps page
			// loads inside this WebView.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setWebViewClient(new WebViewClient());
			mWebView.loadUrl(player_url);
		} else {
			ImageView img = new ImageView(mContext);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Takes the player page off the index, e.g. with a player, position 2 shows images[1].
			MainActivity.mainImageLoader.displayImage(images.get(position - (player_url != null ? 1 : 0)).url, img);
			page = img;
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
