/*
 * Builds the loyalty programme screen: it sets the action bar title and loads the rules page from
 * the app's assets into a web view. When a saved user with an id exists, it also asks the default
 * API endpoint for that user's points. The points row stays as the layout has it until a
 * successful reply fills txt_points and makes ll_points visible, and failures change nothing.
 */
package com.galralio.travall.sliderPannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.profile.MyProfileNew;
import com.galralio.travall.request.ReqGetUserPoints;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetUserPoints;

/**
 * The programme's rules from the bundled page and, for a signed-in user, their points.
 */
public class LoyaltyProgramme extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section3));
        final View v = inflater.inflate(R.layout.loyalty_programme, container, false);
        ((WebView) v.findViewById(R.id.webView1)).loadUrl("file:///android_asset/LoyaltyProgamme.html");

        // If no user is saved, or the saved user has no id, no request is made at all.
        ResAuth user = new mSaveData(getActivity()).load_USER_INFO();
        if (user != null && user.id != null) {
            // Replies arrive on the main thread, so success can update the captured view directly.
            API api = new API(getActivity(), new ICallback() {
                @Override
                public void success(Object response) {
                    // Shown as the profiles show points.
                    new MyProfileNew().setPoints((TextView) v.findViewById(R.id.txt_points), ((ResGetUserPoints) response).points);
                    v.findViewById(R.id.ll_points).setVisibility(View.VISIBLE);
                }

                @Override
                public void fail(Integer error) {
                }

                @Override
                public void fail(String error) {
                }
            });
            // Only userId is set, and it is sent as the JSON body of a POST to the default
            // endpoint.
            ReqGetUserPoints req = new ReqGetUserPoints();
            req.userId = user.id;
            api.makePostRequest(req, new ResGetUserPoints());
        }
        return v;
    }
}
