/*
 * Fetches blog entries from the server and lists them, reusing the home chooser layout with its
 * radio group and spinner hidden. The blogs list is shared with BlogAdapter, so a successful
 * response appends to it and then notifies the adapter. Tapping a row opens BlogEntity with that
 * entry as a serializable extra under "blog". An integer failure of -1 swaps in a retry screen
 * whose button calls MRequestBlog again.
 */
package com.galralio.travall.sliderPannel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galralio.travall.R;
import com.galralio.travall.adapters.BlogAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EBlog;
import com.galralio.travall.response.ResTravallBlog;

import java.util.ArrayList;

public class TravallBlog extends Fragment {
    BlogAdapter adapterHome;
    LinearLayout content;
    RelativeLayout main;
    LinearLayout ll_lv;
    RelativeLayout ll_no_internet;
    /**
     * The page parameter is fixed at 1, so only that page is ever requested.
     */
    String base_url = "http://admin.tripdesk.example/api/press-for-app?page=1";
    /**
     * The same list instance is handed to the adapter, so it must be changed in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    ArrayList<EBlog> blogs = new ArrayList<>();
    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section8));
        setHasOptionsMenu(true);
        View view = getActivity().getLayoutInflater().inflate(R.layout.fhome_chooser, null);
        main = (RelativeLayout) view.findViewById(R.id.main_ll);
        content = (LinearLayout) view.findViewById(R.id.content_ll);
        ll_no_internet = (RelativeLayout) view.findViewById(R.id.ll_no_internet);
        ll_lv = (LinearLayout) view.findViewById(R.id.ll_lv);
        lv = (ListView) view.findViewById(R.id.listView1);
        // The chooser layout's radio group and spinner do not apply to blogs, so they are hidden.
        view.findViewById(R.id.ll_rad_group).setVisibility(View.GONE);
        view.findViewById(R.id.spinner1).setVisibility(View.GONE);
        adapterHome = new BlogAdapter(getActivity(), blogs);
        lv.setAdapter(adapterHome);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), BlogEntity.class);
                Bundle mBundle = new Bundle();
                // The position indexes blogs directly, which matches the rows because the adapter
                // was built on this same list.
                mBundle.putSerializable("blog", blogs.get(position));
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        // The request is made only after the list and adapter are wired, so the success callback
        // has views to fill.
        MRequestBlog();
        return view;
    }

    public void MRequestBlog() {
        main.setVisibility(View.VISIBLE);
        // The list is made INVISIBLE, not GONE, so its space is kept while the progress view
        // shows.
        ll_lv.setVisibility(View.INVISIBLE);
        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {
                // Scrolls to the top before new rows are added.
                lv.smoothScrollToPosition(0);
                ResTravallBlog result = (ResTravallBlog) response;
                // addAll appends, so entries from an earlier successful call stay in the list.
                blogs.addAll(result.response);
                // notifyDataSetChanged makes the adapter redraw from the shared list after the
                // append.
                adapterHome.notifyDataSetChanged();
                Log.e("succes", "ResRecommend");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                ll_lv.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ResRecommend");
                main.setVisibility(View.GONE);
                // For failure codes other than -1, the list is shown again with whatever it
                // already held.
                ll_lv.setVisibility(View.VISIBLE);
                // -1 means no connection: show the retry screen
                if (error == -1) {
                    content.setVisibility(View.GONE);
                    ll_lv.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                    // The listener is set on each -1 failure and replaces the previous one.
                    ll_no_internet.findViewById(R.id.btn_repeat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry shows progress at once and hides the retry screen before
                            // reissuing the request.
                            main.setVisibility(View.VISIBLE);
                            ll_no_internet.setVisibility(View.GONE);
                            content.setVisibility(View.GONE);
                            MRequestBlog();
                        }
                    });
                }
            }

            @Override
            public void fail(String error) {
                // A string failure never shows the retry screen; it only hides progress and shows
                // the list.
                main.setVisibility(View.GONE);
                ll_lv.setVisibility(View.VISIBLE);
                Log.e("fail", "ResRecommend");
            }
        });
        // No parameters are passed; success casts the response to ResTravallBlog, the same type as
        // the instance passed here.
        api.makeGetRequest1(base_url, null, new ResTravallBlog());
    }
}
