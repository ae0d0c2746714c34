/*
 * Shows an explore screen with a list of root categories, a pager of recommended places, and a
 * search box that swaps the category frame for a frame of search results. onCreateView wires the
 * views and starts the category and recommendation requests, whose callbacks fill the adapters and
 * switch between the loading panel (main), the content and the no-internet panel. A search from
 * the keyboard resets index and calls MreqLifeSearch; its callback clears ll and rebuilds it
 * through add_place, add_video and add_users. Pull-to-refresh repeats the current query with a
 * larger limit. Tapping a result row puts the chosen item in TRSinglton before starting its
 * screen.
 */
package com.galralio.travall.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.FSearch;
import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.RectImageView;
import com.galralio.travall.Helper.TRSinglton;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.Place.FEntityCategroryListPlacesActivity;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.Place.VideoFromUserEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.adapters.CategoryAdapter;
import com.galralio.travall.adapters.RecommendAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.api.Instruments;
import com.galralio.travall.data.ECategory;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.data.ESaveCatIds;
import com.galralio.travall.data.EUser;
import com.galralio.travall.profile.OtherProfileNew;
import com.galralio.travall.registration.Authorization;
import com.galralio.travall.request.ReqGetCategory;
import com.galralio.travall.request.ReqSearchByHashTag;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResFlexSearch;
import com.galralio.travall.response.ResGetCategory;
import com.galralio.travall.response.ResRecommend;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class FCategory extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener{
	ViewPager vp;
	/**
	 * Static, so it is shared by every instance of this fragment; sort_category and rec append to
	 * it and nothing in this class clears it.
	 */
	public static ArrayList<ECategory> new_categoris = new ArrayList<ECategory>();
	CategoryAdapter adapter;
	EditText btn_srh_ht;
	EditText edt_srh_ht;
	FrameLayout fm_category;
	FrameLayout fm_search;
	
	MHelper mh;
	LinearLayout content;
	Instruments instruments;
	ArrayList<EPlace> rec_place = new ArrayList<EPlace>();
	/**
	 * Backs the CategoryAdapter; parserCategory clears and refills this same list object, so
	 * notifyDataSetChanged is enough to show new data without a new adapter.
	 */
	ArrayList<ECategory> rootcategory = new ArrayList<ECategory>();
	ResGetCategory mcategory;
	mSaveData msd;
	RelativeLayout main;
	RelativeLayout ll_no_internet;
	/**
	 * Prefix that add_place joins to each place_image to form the thumbnail address.
	 */
	String url = "http://admin.app-host.example/images/places/";
	LinearLayout pb;
	ArrayList<EPlace> dataPlace = new ArrayList<EPlace>();
	ArrayList<EHomeVideo> dataVideo = new ArrayList<EHomeVideo>();
	ArrayList<EUser> dataUsers = new ArrayList<EUser>();
	LinearLayout ll;
	/**
	 * Counts searches since the last keyboard search; MreqLifeSearch raises it before it computes
	 * the result limit, so it must start at 0 for a fresh query.
	 */
	int index = 0;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ImageLoader imageLoader;
	/**
	 * Loaded once per view creation in onCreateView; the user rows check it to decide between the
	 * login screen and a profile.
	 */
	ResAuth auth;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	  super.setUserVisibleHint(isVisibleToUser);
	  // This can be called while detached, when there is no title to set. Setting the title
	  // assumes the host is an ActionBarActivity.
	  if (isVisibleToUser && getActivity() != null) {                          
	      Log.e("FCategory","VISIBLE");
	      ActionBarActivity appcompat = (ActionBarActivity) getActivity();
	      appcompat. getSupportActionBar().setTitle(getString(R.string.explore));

	  }
	}
	@Override
	public void onResume() {
		super.onResume();
		// Dropping focusability keeps the search box from taking focus and raising the keyboard
		// when the fragment resumes; the touch listener turns focus back on only after the user
		// taps the box.
		edt_srh_ht.setFocusable(false);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.category, container,
				false);
		// add_users and load_img both draw through this loader, which is read from MainActivity
		// rather than created here.
		imageLoader = MainActivity.mainImageLoader;
		pb = (LinearLayout) rootView.findViewById(R.id.progressBar11);
		pb.setVisibility(View.GONE);
		ll = (LinearLayout) rootView.findViewById(R.id.ll);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
		mSwipeRefreshLayout.setEnabled(true);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		msd = new mSaveData(getActivity());
		// Read only here, so a login made while this view is alive is not seen by the user-row
		// click handler until the view is created again.
		auth = msd.load_USER_INFO();
	
		mSwipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		ListView lv = (ListView) rootView.findViewById(R.id.listView1);

		fm_category = (FrameLayout) rootView.findViewById(R.id.frame_category);
		fm_search = (FrameLayout) rootView.findViewById(R.id.frame_search);
		mh = new MHelper(getActivity());
		instruments = Instruments.getInstance(getActivity());
		edt_srh_ht = (EditText) rootView.findViewById(R.id.editText1);
		edt_srh_ht.setFocusable(false);
		edt_srh_ht.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event goes to the view's own handler first so normal touch handling still
				// runs, and then the box becomes focusable; returning true consumes the touch.
				v.onTouchEvent(event);
				edt_srh_ht.setFocusable(true);
				edt_srh_ht.setFocusableInTouchMode(true);
				return true;
			}
		});
		edt_srh_ht.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {



			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("afterTextChanged", s.toString().trim());
				// The clear button is shown once the text is non-blank, and nothing in this
				// listener hides it again.
				if (s.toString().trim().length() != 0) {
					rootView.findViewById(R.id.button1).setVisibility(View.VISIBLE);
				}
			}
		});
		rootView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// On an empty box the click does nothing; otherwise it clears the text and swaps
				// the search frame back for the category frame.
				if (edt_srh_ht.getText().toString().length() > 0) {
					edt_srh_ht.setText("");
					fm_category.setVisibility(View.VISIBLE);
					fm_search.setVisibility(View.GONE);
				}
			}
		});
		final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		edt_srh_ht.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled, and it returns true even on empty
				// text so the action is consumed. Resetting index to 0 means the first request
				// asks for 5 results.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (edt_srh_ht.getText().toString().length() > 0) {
						fm_category.setVisibility(View.GONE);
						fm_search.setVisibility(View.VISIBLE);
						index = 0;
						MreqLifeSearch(edt_srh_ht.getText().toString());
						imm.hideSoftInputFromWindow(edt_srh_ht.getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		// The gallery container is sized from the display width and a height that the helper
		// derives from that width.
		int w = mh.DisplaySize();
		int h = mh.findHeight(w);
		RelativeLayout rel = (RelativeLayout) rootView.findViewById(R.id.gal);
		mh.msetSize(rel, w, h);
	 adapter = new CategoryAdapter(getActivity(), rootcategory);
		main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
		content = (LinearLayout) rootView.findViewById(R.id.content_ll);
		ll_no_internet = (RelativeLayout) rootView
				.findViewById(R.id.ll_no_internet);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent item = new Intent(getActivity(),
						FEntityCategroryListPlacesActivity.class);
				item.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				item.putExtra("flag", 1);
				// position indexes rootcategory, the same list the adapter displays, so the name,
				// id and position passed all describe the tapped row.
				item.putExtra("title", rootcategory.get(position).name);
				item.putExtra("cat_id", rootcategory.get(position).cat_id);
				item.putExtra("cat_pos", position);
				getActivity().startActivity(item);

			}
		});
		vp = (ViewPager) rootView.findViewById(R.id.pager);
		// Both requests run on their own; each success or ordinary failure hides main and shows
		// content, so whichever finishes first reveals the content area.
		MRequestCategory();
		MRequestRecommend();

		setHasOptionsMenu(true);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.menu_category_stat, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Opens TmpFragment with frag_pos 0 only when Instruments reports a connection, and shows
		// a toast otherwise; the call still falls through to super.
		if (item.getItemId() == R.id.action_search) {
			if (!instruments.hasInternetConnection()) {
				Toast.makeText(getActivity(),
						" Check your network settings and try again",
						Toast.LENGTH_LONG).show();
			} else {
				Intent it = new Intent(getActivity(), TmpFragment.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("frag_pos", 0);
				startActivity(it);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public void MRequestCategory() {
		API api = new API(getActivity(), new ICallback() {
			@Override
			public void success(Object response) {

				// The full response is parsed into root categories for display and is also cached
				// whole through save_category, before the adapter is told to redraw.
				mcategory = (ResGetCategory) response;
				Log.e("succes","ReqGetCategory");
				parserCategory(mcategory.response);
				msd.save_category(mcategory);
				adapter.notifyDataSetChanged();
				content.setVisibility(View.VISIBLE);
				main.setVisibility(View.GONE);
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail","ReqGetCategory");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				// Only error code -1 hides content and shows the ll_no_internet panel; other codes
				// fall through to showing content as it is.
				if (error == -1) {
					content.setVisibility(View.GONE);
					ll_no_internet.setVisibility(View.VISIBLE);
					ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Retry shows the loading panel again and restarts both
									// requests, because either one of them may have been the one
									// that failed.
									main.setVisibility(View.VISIBLE);
									ll_no_internet.setVisibility(View.GONE);
									content.setVisibility(View.GONE);
									MRequestCategory();
									MRequestRecommend();
								}
							});
				}
			}

			@Override
			public void fail(String error) {
				Log.e("fail","ReqGetCategory");
				content.setVisibility(View.VISIBLE);
				main.setVisibility(View.GONE);
			}
		});
		ReqGetCategory req = new ReqGetCategory();
		ResGetCategory res = new ResGetCategory();
		api.makeGetRequest(req, res);
	}

	public void MRequestRecommend() {

		API api = new API(getActivity(), new ICallback() {
			@Override
			public void success(Object response) {

				// The response is cast to a list of places and handed to a new RecommendAdapter;
				// the page margin is 20 dp converted to pixels.
				rec_place = (ArrayList<EPlace>) response;

				MHelper mh = new MHelper(getActivity());
				vp.setPageMargin(mh.picselsFromDP(20));
				vp.setBackgroundColor(vp.getResources().getColor(android.R.color.black));
				vp.setAdapter(new RecommendAdapter(getActivity(), rec_place));
				vp.setCurrentItem(0);
				Log.e("succes","ResRecommend");
				content.setVisibility(View.VISIBLE);
				main.setVisibility(View.GONE);
			}

			@Override
			public void fail(Integer error) {
				Log.e("fail","ResRecommend");
				main.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				if (error == -1) {
					if (error == -1) {
						content.setVisibility(View.GONE);
						ll_no_internet.setVisibility(View.VISIBLE);
						ll_no_internet.findViewById(R.id.btn_repeat)
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The same retry as the category request: it restores the
										// loading panel and restarts both requests.
										main.setVisibility(View.VISIBLE);
										ll_no_internet.setVisibility(View.GONE);
										content.setVisibility(View.GONE);
										MRequestCategory();
										MRequestRecommend();
									}
								});
					}
				}
			}

			@Override
			public void fail(String error) {
				Log.e("fail","ResRecommend");
				content.setVisibility(View.VISIBLE);
				main.setVisibility(View.GONE);
			}
		});
		// The address ends with MainActivity.localization_id via toString, so that id must be set
		// before this runs or the call throws.
		api.makeGetRequest2("http://admin.app-host.example/api/get-recommended-places/location_id/" + MainActivity.localization_id.toString(), null, new ResRecommend(),
				new EPlace());
	}

	/**
	 * Keeps only categories whose isRoot is true, in input order. The null check comes first
	 * because comparing a null Boolean with true would unbox it and throw. For example, A(true),
	 * B(null) and C(false) leave rootcategory as [A].
	 */
	public void parserCategory(ArrayList<ECategory> array) {
		rootcategory.clear();
		for (ECategory current_cat : array) {
			if (current_cat.isRoot != null)
				if (current_cat.isRoot == true) {
					rootcategory.add(current_cat);
					Log.e("category", current_cat.name);
				}
		}

	}

	/**
	 * For each category with child ids, one clone is made per child id and appended to
	 * new_categoris, and rec then fills that clone from the child with that id. For example, a
	 * category whose categories are [3, 4] produces two clones, one expanded from category 3 and
	 * one from category 4.
	 */
	public void sort_category(ArrayList<ECategory> category) {
		for (ECategory current_cat : category) {
			if (current_cat.categories != null)
				if (current_cat.categories.size() > 0) {

					for (Integer id : current_cat.categories) {
						ECategory cate = null;
						try {
							cate = current_cat.clone();
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
						new_categoris.add(cate);
						rec(id, cate, category);
					}
				}
		}
	}

	/**
	 * Returns the input categories whose cat_id appears in the ids saved through
	 * load_NEED_CATEGORY, keeping the input order. With nothing saved it returns an empty list.
	 * For example, categories with ids 1, 2 and 3 and saved ids [3, 1] give [cat 1, cat 3]. An id
	 * saved twice adds its category twice.
	 */
	public ArrayList<ECategory> delete_loc_category(
			ArrayList<ECategory> category) {
		ArrayList<ECategory> rez = new ArrayList<ECategory>();
		ArrayList<ECategory> loc = new ArrayList<ECategory>();
		ESaveCatIds savedIds = msd.load_NEED_CATEGORY();
		if (savedIds != null)
			if (savedIds.cat_id != null) {
				ArrayList<Integer> categs_id = savedIds.cat_id;
				for (ECategory cat : category) {
					for (Integer id : categs_id) {
						if (id == null ? cat.cat_id == null : id.equals(cat.cat_id)) {
							rez.add(cat);
						}
					}
				}
				return rez;
			}
		return rez;
	}

	/**
	 * Finds the category with the given id, appends all of its child ids to
	 * current_cat.categories, and then recurses on a fresh clone for each child. Recursion ends
	 * only at categories that have no children, so the child-id links must not form a cycle.
	 */
	public void rec(int id, ECategory current_cat, ArrayList<ECategory> category) {

		for (ECategory second_cat : category) {
			if (id == second_cat.cat_id)
				if (second_cat.categories != null)
					if (second_cat.categories.size() > 0) {
						for (Integer second_id : second_cat.categories) {
							current_cat.categories.add(second_id);
						}
						for (Integer second_id : second_cat.categories) {
							ECategory cate = null;
							try {
								cate = second_cat.clone();
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
							new_categoris.add(cate);
							rec(second_id, cate, category);
						}

					}

		}

	}

	/**
	 * Copies the fields one by one; the categories, facilityList and placeIds lists are assigned,
	 * not rebuilt, so the copy and the original share them.
	 */
	public ECategory cr_clone(ECategory ec) {
		ECategory cc = new ECategory();
		cc.cat_id = ec.cat_id;
		cc.categories = ec.categories;
		cc.deleted_date = ec.deleted_date;
		cc.facilityList = ec.facilityList;
		cc.image = ec.image;
		cc.is_deleted = ec.is_deleted;
		cc.isRoot = ec.isRoot;
		cc.name = ec.name;
		cc.parent_id = ec.parent_id;
		cc.pin = ec.pin;
		cc.placeIds = ec.placeIds;
		cc.thumbnail = ec.thumbnail;
		return cc;
	}

	public void MreqLifeSearch(String query) {
		// The progress bar replaces the result list until one of the callbacks below swaps them
		// back.
		pb.setVisibility(View.VISIBLE);
		ll.setVisibility(View.GONE);
		API api = new API(getActivity(), new ICallback() {
			@Override
			public void success(Object response) {
				ResFlexSearch result = (ResFlexSearch) response;
				pb.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				// The result list is rebuilt only while the fragment is attached. If places is
				// null, the old rows stay as they are, although refreshing is still switched off
				// and swipe is re-enabled.
				if (isAdded()) {

					mSwipeRefreshLayout.setRefreshing(false);

					if (result.places != null) {
						dataPlace.clear();
						dataPlace.addAll(result.places);
						dataVideo.clear();
						dataVideo.addAll(result.video_of_users);
						dataUsers.clear();
						dataUsers.addAll(result.users);
						// Old rows are removed first, and then the three sections are added in a
						// fixed order: places, videos, users.
						ll.removeAllViews();
						add_place();
						add_video();
						add_users();
					}

					mSwipeRefreshLayout.setEnabled(true);

				}
			}

			@Override
			public void fail(Integer error) {
				pb.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				Log.e("fail","ReqGetCategory");

				// Re-enables the swipe gesture that onRefresh disabled, so another pull is
				// possible after a failure.
				mSwipeRefreshLayout.setEnabled(true);
				if (error == -1) {

				}
			}

			@Override
			public void fail(String error) {
				pb.setVisibility(View.GONE);
				ll.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
				Log.e("fail","ReqGetCategory");
				mSwipeRefreshLayout.setEnabled(true);
			}
		});
		ReqSearchByHashTag request = new ReqSearchByHashTag();
		// Spaces are percent-encoded here; objToGetUrl encodes the other characters.
		if (query.contains(" ")) {
			Log.e("contain", "containt");
			Log.e("qqq", query);
			query = query.replaceAll(" ", "%20");
			Log.e("qqq", query);
		}
		request.q = query;
		// Coordinates are sent only when MainActivity already has a position; otherwise lat and
		// lon are left unset.
		LatLng myc = MainActivity.my_coords;
		if (myc != null) {
			request.lat = myc.latitude;
			request.lon = myc.longitude;
		}

		// each repeated search asks for five more results
		index++;
		// Worked through: a keyboard search sets index to 0, so the limit is 5; the first
		// pull-to-refresh makes it 10, and the next makes it 15.
		request.limit = index * 5;
		api.makeGetRequest5(
				"http://admin.app-host.example/api/elastic-search/",
				request, new ResFlexSearch());

	}
	public void add_video(){
		// The header row is tagged "sticky". An empty list adds a placeholder message, and
		// otherwise one row is added per video, each tagged with its list index.
		View input = getActivity().getLayoutInflater().inflate(
				R.layout.input_outlets, null);
		TextView txt_cat = (TextView) input.findViewById(R.id.textView1);
		txt_cat.setText(getString(R.string.video));
		input.setTag("sticky");
		ll.addView(input);

		if (dataVideo.size() == 0) {
			View input1 = getActivity().getLayoutInflater().inflate(
					R.layout.input_interest, null);

			input.setTag("sticky");
			TextView txt_int = (TextView) input1
					.findViewById(R.id.txt_interest);
			txt_int.setText(getString(R.string.not_v_place_ht));
			ll.addView(input1);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < dataVideo.size(); i++) {

			View ln = getActivity().getLayoutInflater().inflate(
					R.layout.place_input, null);

			ln.setTag(i);

			RectImageView imageView = (RectImageView) ln
					.findViewById(R.id.imageView1);
			TextView textView = (TextView) ln.findViewById(R.id.textView1);
			textView.setText(dataVideo.get(i).title);
			ProgressBar progressBar = (ProgressBar) ln
					.findViewById(R.id.progressBar1);
			load_img(dataVideo.get(i).thumb, imageView, progressBar);
			ln.setLayoutParams(lp);

			ll.addView(ln);
			ln.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's tag holds its index in dataVideo, so the click reads the position
					// from the view rather than capturing the loop variable.
					int position = (Integer) v.getTag();
					TRSinglton ms = TRSinglton.getInstance();
					// The stored url is rewritten through parser before being shared, so the video
					// screen reads the extracted address from TRSinglton.user_video and not from
					// intent extras.
					dataVideo.get(position).url = parser(dataVideo.get(position).url);
					ms.user_video = dataVideo.get(position);
                    Intent it = new Intent(getActivity(),
                            VideoFromUserEntityActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Log.e("url_spr",dataVideo.get(position).url);

                    startActivity(it);
                }
            });
        }
    }


	/**
	 * Builds the places section the same way as the video section, but the thumbnail address is
	 * url joined with place_image.
	 */
	public void add_place() {
		View input = getActivity().getLayoutInflater().inflate(
				R.layout.input_outlets, null);

		input.setTag("sticky");
		TextView txt_cat = (TextView) input.findViewById(R.id.textView1);
		txt_cat.setText(getString(R.string.outlets));
		ll.addView(input);

		if (dataPlace.size() == 0) {
			View input1 = getActivity().getLayoutInflater().inflate(
					R.layout.input_interest, null);
			input.setTag("sticky");
			TextView txt_int = (TextView) input1
					.findViewById(R.id.txt_interest);
			txt_int.setText(getString(R.string.not_f_place_ht));
			ll.addView(input1);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < dataPlace.size(); i++) {

			View ln = getActivity().getLayoutInflater().inflate(
					R.layout.place_input, null);

			ln.setTag(i);

			RectImageView imageView = (RectImageView) ln
					.findViewById(R.id.imageView1);
			TextView textView = (TextView) ln.findViewById(R.id.textView1);
			textView.setText(dataPlace.get(i).title);
			ProgressBar progressBar = (ProgressBar) ln
					.findViewById(R.id.progressBar1);
			load_img(url + dataPlace.get(i).place_image, imageView,
					progressBar);
			ln.setLayoutParams(lp);

			ll.addView(ln);
			ln.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Intent it = new Intent(getActivity(),
							PlaceEntityActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					TRSinglton ms = TRSinglton.getInstance();

					// The chosen place reaches PlaceEntityActivity through TRSinglton rather than
					// intent extras.
					ms.place = dataPlace.get(position);
					startActivity(it);
				}
			});
		}
	}
	/**
	 * Builds the users section with the search_input_place layout, showing each user's full name
	 * and either a photo loaded from the host plus image, or a blank profile drawable when image
	 * is null.
	 */
	public void add_users() {
		View input = getActivity().getLayoutInflater().inflate(
				R.layout.input_outlets, null);
		input.setTag("sticky");
		TextView txt_cat = (TextView) input.findViewById(R.id.textView1);
		txt_cat.setText(getString(R.string.users));
		ll.addView(input);

		if (dataUsers.size() == 0) {
			View input1 = getActivity().getLayoutInflater().inflate(
					R.layout.input_interest, null);
			input.setTag("sticky");
			TextView txt_int = (TextView) input1
					.findViewById(R.id.txt_interest);
			txt_int.setText(getString(R.string.not_f_place_ht));
			ll.addView(input1);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < dataUsers.size(); i++) {

			View ln = getActivity().getLayoutInflater().inflate(
					R.layout.search_input_place, null);
			ln.setTag(i);
			final ImageView imageView = (ImageView) ln.findViewById(R.id.img_del);
			TextView distance = (TextView) ln.findViewById(R.id.distance);
			TextView name_place = (TextView) ln.findViewById(R.id.name_place);
			// This local pb hides the field of the same name, so each row's listener drives that
			// row's own spinner and not the page's progress panel.
			final ProgressBar pb = (ProgressBar) ln.findViewById(R.id.progressBar1);
			EUser user = dataUsers.get(i);
			name_place.setText(user.f_name + " " + user.l_name);
			if (user.image != null) {

				String full_url = "http://admin.app-host.example" + user.image;
				Log.e("full_url=" + String.valueOf(i), full_url);
				// The image is cleared before loading so the row does not keep an older bitmap
				// while the new one is fetched.
				imageView.setImageBitmap(null);
				imageLoader.displayImage(full_url, imageView,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								pb.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
														FailReason failReason) {
								pb.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								pb.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
							}
						});
			} else {
				imageView
						.setImageResource(R.drawable.com_facebook_profile_picture_blank_square);
			}

			ln.setLayoutParams(lp);

			ll.addView(ln);
			ln.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// With no stored user or no id, the container is replaced by Authorization
					// wrapping a new FSearch and added to the back stack; otherwise the user is
					// put in TRSinglton and their profile opens.
					if(auth==null||auth.id==null){
						FragmentManager fragmentManager =
								getActivity().getSupportFragmentManager();
						fragmentManager.beginTransaction()
								.replace(R.id.container,
										Authorization.newInstance(new FSearch()))
								.addToBackStack(null)
								.commit();
					}else {

						TRSinglton ms = TRSinglton.getInstance();
						ms.user = dataUsers.get(position);
						Intent it = new Intent(getActivity(), OtherProfileNew.class);
						it.putExtra("title_act", "test");
						startActivity(it);
					}
				}
			});
		}
	}
	/**
	 * Shows the spinner and makes the image INVISIBLE while loading, so the image keeps its layout
	 * space. On failure only the spinner is hidden, so the image stays invisible.
	 */
	public void load_img(String img_url,final RectImageView img,final ProgressBar pb){
		imageLoader.displayImage(img_url, img,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						pb.setVisibility(View.VISIBLE);
						img.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						pb.setVisibility(View.GONE);
						img.setVisibility(View.VISIBLE);
					}
				});
	}
	// pulls the video address out of an embedded iframe snippet
	public String parser(String raw){
		String str="";
		if(raw.contains("iframe")){
			// The +5 skips the five characters of src=" so the copy starts at the address. The
			// address ends at "?type", or without it at the quote that opened it.
			str = raw.substring(raw.indexOf("src")+5);
			int end = str.indexOf("?type");
			if (end < 0)
				end = str.indexOf(raw.charAt(raw.indexOf("src")+4));
			str = str.substring(0,end);

			str="http:"+str;
		}else{
			str=raw;
		}
        return str;
    }

	@Override
	public void onRefresh() {
		// The spinner stops at once and swipe is disabled until a search callback turns it back
		// on. index is not reset, so each pull asks for five more results for the text in the box.
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setEnabled(false);
		MreqLifeSearch(edt_srh_ht.getText().toString());

	}
	@Override
	public void onStart() {
		// Sets the tracker's screen name field to Explore and sends an app-view hit each time the
		// fragment starts.
		Tracker t = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
		t.set("&cd", "Explore");
		t.send(MapBuilder
				.createAppView()
				.build());
		super.onStart();


	}
	@Override
	public void onStop() {
		// Stopping the fragment reports an activity stop to EasyTracker for the host activity.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		super.onStop();
	}
}
