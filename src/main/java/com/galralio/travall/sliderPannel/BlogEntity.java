/*
 * Shows one blog entry received as a Serializable "blog" intent extra. It fills a ViewPager with
 * the entry's images, adding the player URL when one is present, and builds a horizontal strip of
 * thumbnail tiles. It also shows the title and renders the description in a WebView, either by
 * loading a URL cut out of the text or as HTML. onBackPressed stops and blanks the pager adapter's
 * static WebView before the activity closes.
 */
package com.galralio.travall.sliderPannel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.adapters.BlogPagerAdapter;
import com.galralio.travall.data.EBlog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BlogEntity extends ActionBarActivity {
	ViewPager vp;
	BlogPagerAdapter adapter_entity;
	EBlog blog;
	MHelper mh;
	/**
	 * Screen width and its derived height, plus the thumbnail width (a third of the screen) and
	 * its height; w_small sets the width of every gallery tile.
	 */
	int h ,w ,h_small,w_small;
	WebView wb;
	LinearLayout ll_gallery;
	ImageLoader imageLoader;
	LinearLayout mContentView ;
	FrameLayout mCustomViewContainer ;
	 WebView mWebView ;
	 WebChromeClient.CustomViewCallback mCustomViewCallback;
	 /**
	  * Centred wrap-content params, used when a full-screen custom view is added to
	  * mCustomViewContainer.
	  */
	 FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
	 
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_entity);
		 Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
	     setSupportActionBar(mActionBarToolbar);	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.title_section8));
		mh=new MHelper(this);
		 w = mh.DisplaySize();
	     h = mh.findHeight(w);
	     // Integer division: a 1080-pixel width gives 360-pixel tiles, and 1081 also gives 360.
	     w_small=w/3;
	     h_small=mh.findHeight(w_small);
		 // Reuses the static loader held by MainActivity rather than creating one here.
		 imageLoader= MainActivity.mainImageLoader;
		 ll_gallery=(LinearLayout) findViewById(R.id.ll_galery);
		 // onCreate reads images, player_url and description from this entry directly, so the
		 // sender must supply a non-null entry with non-null images and description.
		 blog = (EBlog) getIntent().getSerializableExtra("blog");
		  wb = ( WebView) findViewById(R.id.txt_descr_place);
		 vp = (ViewPager) findViewById(R.id.viewPager);
		 vp.setBackgroundColor(vp.getResources().getColor(android.R.color.black));

		// The branches differ only in the adapter's third argument, the player URL or null; both
		// add one flag-0 image tile per image, in order, tagged with its index.
		if(blog.player_url!=null && blog.player_url.length()>0){
		adapter_entity=new BlogPagerAdapter(BlogEntity.this, blog.images,blog.player_url);

		 for(int i = 0; i< blog.images.size(); i++){
			 
			 create_item_hor_menu(i,0,blog.images.get(i).url);
		 }
		}
		else{
			adapter_entity=new BlogPagerAdapter(BlogEntity.this, blog.images,null);

			for(int i = 0; i< blog.images.size(); i++){
				create_item_hor_menu(i,0,blog.images.get(i).url);
			}
		}
		 vp.setAdapter(adapter_entity);
		 
		 // Two or more "http" in the description mark it as an embed to load by URL; otherwise it is
		 // rendered as HTML.
		 if(blog.description.indexOf("http")!=blog.description.lastIndexOf("http")){
				// JavaScript is turned on only for the embed URL; the HTML branch keeps the
				// WebView's default settings.
				WebSettings settings =  wb.getSettings();
				settings.setJavaScriptEnabled(true);
				wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				// Clicked links stay in this WebView, finished loads are logged, and load errors
				// are logged and shown as a short toast with the error text.
				wb.setWebViewClient(new WebViewClient() {
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				        Log.e("blog.description =====>","Processing webview url click...");
				        view.loadUrl(url);
				        return true;
				    }

				    @Override
				    public void onPageFinished(WebView view, String url) {
				        Log.e("blog.description =====>","Finished loading URL: " +url);
				    }

				    @Override
				    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				    	Log.e("blog.description =====>","Error: " + description);
				        Toast.makeText(BlogEntity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
				    }
				});
				// The cut below needs the two "http" occurrences checked above.
				Log.e("blog.description",blog.description);
				
				// the embedded player URL lies between the first "http" and two characters before the last one
				blog.description=(String) blog.description.subSequence(blog.description.indexOf("http"), (blog.description.lastIndexOf("http")-2));

				
				blog.description=blog.description.replace("&amp;", "&");
				// Every "/la" gains a slash, so for example x/la becomes x//la.
				blog.description=blog.description.replace("/la", "//la");
				Log.e("blog.description =====>",blog.description);
				wb.loadUrl(blog.description);	   
			   }
		else{
	          wb.loadData(blog.description, "text/html", "UTF-8");
	             }

		TextView tv=(TextView) findViewById(R.id.tittle);
		tv.setText(blog.title);

	}
	
	
	
	
	
	/**
	 * Appends one tile to ll_gallery, w_small wide, with gallery_right margins on its top, right
	 * and bottom. Flag 0 adds a FIT_XY ImageView loaded through the shared loader and tagged with
	 * i; any other flag inflates input_blog_pager and loads url into its WebView. That second path
	 * reassigns mContentView, mWebView and mCustomViewContainer, so these fields point at the most
	 * recent such tile.
	 */
	public void create_item_hor_menu(int i, int flag,String url){

		int df=(int) getResources().getDimension(R.dimen.gallery_right);
	      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, df, df, df);
			lp.width=w_small;

		if(flag==0){

			ImageView img=new  ImageView(this);
			imageLoader.displayImage(url, img);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setTag(i);
			img.setLayoutParams(lp);
			img.setBackgroundResource(R.color.main_green);
			ll_gallery.addView(img);
		}else{
			View page = getLayoutInflater().inflate(R.layout.input_blog_pager, null);
			 mContentView = (LinearLayout) page.findViewById(R.id.linearlayout);
			 mWebView = (WebView) page.findViewById(R.id.webView);
			 mCustomViewContainer = (FrameLayout) page.findViewById(R.id.fullscreen_custom_content);
		   
			web_settings( mWebView, url);
			page.setLayoutParams(lp);
			 mWebView.loadUrl(url);	    
			ll_gallery.addView(page);
		}
	}

	/**
	 * The up arrow goes through onBackPressed, so the pager WebView cleanup runs for it too.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();

		switch (id)
		{
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}		

	/**
	 * Turns on plugins, JavaScript, wide viewport and overview mode, starts loading url, then sets
	 * a plain WebViewClient so links clicked later open inside this WebView instead of leaving the
	 * app.
	 */
	public void web_settings(WebView web, String url){
		 WebSettings webSettings = web.getSettings();
	         webSettings.setPluginState(WebSettings.PluginState.ON);
	            webSettings.setJavaScriptEnabled(true);	
	            webSettings.setUseWideViewPort(true);
		    webSettings.setLoadWithOverviewMode(true);
	         web.loadUrl(url);	    
	         web.setWebViewClient(new  WebViewClient ());

	}
	/**
	 * When the adapter has set its static WebView, that view is sent back, stopped, given an empty
	 * page and stripped of both clients before the activity finishes; otherwise only the default
	 * back runs.
	 */
	@Override
	public void onBackPressed() {
		if(BlogPagerAdapter.mWebView!=null){
		BlogPagerAdapter.mWebView.goBack();
		BlogPagerAdapter.mWebView.stopLoading();

	      	BlogPagerAdapter.mWebView.loadData("", "text/html", "utf-8");
	      	BlogPagerAdapter.mWebView.reload(); 
	      	BlogPagerAdapter.mWebView.setWebChromeClient(null);                
	      	BlogPagerAdapter.mWebView.setWebViewClient(null);	
		}
	    super.onBackPressed();
	}
	/**
	 * On each link click, attaches a chrome client that shows full-screen custom views in
	 * mCustomViewContainer and hides mContentView, then loads the URL in the same WebView. It
	 * depends on create_item_hor_menu's non-zero flag path having set those fields.
	 */
	private class HelloWebViewClient extends android.webkit.WebViewClient {
	      @Override
	      public boolean shouldOverrideUrlLoading(WebView webview, String url) {
	          webview.setWebChromeClient(new WebChromeClient( ){
	              private View mCustomView;
	            
	              @Override
	              public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
	              // If a custom view is already shown, a new one is declined at once through its
	              // callback.
	              if (mCustomView != null) {
	                callback.onCustomViewHidden();
	              }
	              else{
	              mCustomViewContainer.addView(view, COVER_SCREEN_GRAVITY_CENTER);                           
	              mCustomView = view;
	              mCustomViewCallback = callback;
	              mContentView.setVisibility(View.GONE);
	              mCustomViewContainer.setVisibility(View.VISIBLE);
	              mCustomViewContainer.bringToFront();
	              }
	            }
	              
	            })  ;
	          webview.loadUrl(url);

	          return true;
	      }
	  }

	
}
