/*
 * Collects a problem title and description and posts them as a report, adding the saved user's
 * token as a query parameter when one is stored. Two layouts swap visibility: main is the progress
 * view and content is the form. mReqReport hides the form while the request runs, and every
 * callback restores it. The user info is loaded in onCreateView, before any send click can run.
 * Only a response whose string form is "1" shows a confirmation dialog, and its OK button
 * navigates back.
 */
package com.galralio.travall.sliderPannel;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.request.ReqReport;
import com.galralio.travall.response.ResAuth;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class ReportAProbleb extends Fragment {
    LinearLayout content;
    RelativeLayout main;
    MHelper mh;
    EditText edt_title, edt_desc;
    /**
     * Hold the trimmed input from the last send click; mReqReport reads these fields rather than
     * the edit texts.
     */
    String title, desc;
    ResAuth user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.report_a_problem, container, false);
        // Without this, onOptionsItemSelected would not receive the up-arrow item enabled on the
        // next line.
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.report_a));
        main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
        content = (LinearLayout) rootView.findViewById(R.id.content_ll);
        // The screen starts with the form shown and the progress layout hidden.
        main.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        edt_title = (EditText) rootView.findViewById(R.id.editText1);
        edt_desc = (EditText) rootView.findViewById(R.id.editText3);
        edt_desc.requestFocus();


        rootView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty; for example "   " becomes
                // "" with length 0, so the toast shows and nothing is sent.
                title = edt_title.getText().toString().trim();
                desc = edt_desc.getText().toString().trim();
                if (title.length() > 0 && desc.length() > 0) {
                    mReqReport();
                } else Toast.makeText(getActivity(), "Fill in all field", Toast.LENGTH_LONG).show();
            }
        });
        // A null result is tolerated later, when the URL is built without a token.
        mSaveData msd = new mSaveData(getActivity());
        user = msd.load_USER_INFO();
        return rootView;
    }

    public void mReqReport() {
        // INVISIBLE rather than GONE keeps the form's space in the layout while the progress view
        // shows.
        main.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {
                // The fragment may be detached by the time the response arrives, and the dialog
                // needs an Activity.
                if (getActivity() == null) return;
                // The check is case-insensitive against "1"; any other response only restores the
                // form, with no message.
                if (response.toString().equalsIgnoreCase("1")) {
                    messageDialog("Success", "Report Sended", 0);
                }
                Log.e("succes", "ReqGetCategory");
                // The form is restored even after the dialog opens, so it is visible again once
                // the dialog closes.
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ReqGetCategory");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String error) {
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                Log.e("fail", "ReqGetCategory");
            }
        });
        // The body carries the values captured at click time, not the current edit text contents.
        ReqReport reqReport = new ReqReport();
        reqReport.title = title;
        reqReport.description = desc;
        // The query string is added only when a user was loaded; otherwise the bare endpoint is
        // posted.
        api.makePostRequest4("http://admin.tripdesk.example/api/report-problem" + (user != null ? "?token=" + user.token : ""), reqReport);
    }

    /**
     * Kept as a field so the OK listener can cancel the dialog that messageDialog created.
     */
    AlertDialog ad;

    /**
     * A flag of 0 makes OK also navigate back; any other value only closes the dialog.
     */
    public void messageDialog(String title, String message, final int flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);

        // The dialog uses the custom layout, whose three text views are the title, the message and
        // the OK button.
        AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
        myDialog.setView(v);
        ad = myDialog.create();

        TextView title_t = (TextView) v.findViewById(R.id.textView1),
                message_t = (TextView) v.findViewById(R.id.textView2),
                ok_t = (TextView) v.findViewById(R.id.textView3);
        title_t.setText(title);
        message_t.setText(message);
        ad.show();

        ok_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
                // With flag 0, closing the dialog leaves the report screen, so a sent report
                // returns the user to the previous screen.
                if (flag == 0) getActivity().onBackPressed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();

        // Home is the action bar up arrow and acts as back; every item still falls through to
        // super.
        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        Tracker t = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
        // The screen name must be set on the tracker before the app-view hit is sent, so the hit
        // is attributed to "Report".
        t.set("&cd", "Report");
        t.send(MapBuilder.createAppView().build());
        super.onStart();
    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }
}
