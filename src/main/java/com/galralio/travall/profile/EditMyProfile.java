/*
 * Fragment that lets the signed-in user edit their profile and password and sends the changes to
 * the server. onCreateView loads the stored user and picks one of two layouts by user.is_fb: with
 * 0 the form has email, name and password fields, otherwise only link and bio. The send button
 * checks the input and calls mReqChangeData and mReqChangePas, which each show the loading
 * overlay, post to update-profile with the user's token and, on success, write the new values back
 * through mSaveData before messageDialog reports the result. The user object and the input strings
 * are fields shared between the click handler and the request callbacks.
 */
package com.galralio.travall.profile;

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
import com.galralio.travall.request.ReqChangePassword;
import com.galralio.travall.request.ReqcChangeData;
import com.galralio.travall.response.ResAuth;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class EditMyProfile extends Fragment {
    /**
     * Base of the API endpoint; both requests append update-profile plus the user's token as a
     * query parameter.
     */
    String base_url = "https://api-host.example/api/";
    EditText edt_mail, edt_fn, edt_sn, edt_old_pas, edt_new_pas, edt_bio, edt_link;
    RelativeLayout main;
    LinearLayout content;
    /**
     * Trimmed input values captured on send; newPassword is read again in the password callback to
     * store the new credentials.
     */
    String email,firstName,lastName,bio,link,oldPassword,newPassword;
    AlertDialog alertDialog;
    MHelper helper;
    mSaveData saveData;
/**
 * Stored user info loaded in onCreateView; its is_fb, token and email drive every branch and
 * request, and the success callbacks edit and resave it.
 */
ResAuth user;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        saveData = new mSaveData(getActivity()) ;
        helper = new MHelper(getActivity());
        // Must run before the layout choice below, which depends on is_fb.
        user = saveData.load_USER_INFO();
// is_fb 0 gets the full form; any other value gets edit_profile_2, from which only link and bio
// are looked up.
if(user.is_fb == 0){
  v = inflater.inflate(R.layout.edit_profile, container,
        false);
}else {
    v = inflater.inflate(R.layout.edit_profile_2, container,
            false);
}
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_profile));
        // Needed so onOptionsItemSelected receives the up button enabled on the next line.
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

// These five fields are looked up only for is_fb 0 and otherwise stay null, so the click handler
// reads them only in the same branch.
if(user.is_fb == 0) {
    edt_mail = (EditText) v.findViewById(R.id.edtEmail);
    edt_fn = (EditText) v.findViewById(R.id.edtFN);
    edt_sn = (EditText) v.findViewById(R.id.edtSN);
    edt_old_pas = (EditText) v.findViewById(R.id.edtpassold);
    edt_new_pas = (EditText) v.findViewById(R.id.edtpassnew);
}
        edt_link = (EditText) v.findViewById(R.id.edtLink);
        edt_bio = (EditText) v.findViewById(R.id.edtBio);
        // main is the loading overlay and content the form; the request methods swap their
        // visibility while a request runs.
        main = (RelativeLayout) v.findViewById(R.id.main_ll);
        content = (LinearLayout) v.findViewById(R.id.ll_content);

        v.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a counts empty groups, one for the profile fields and one for the password pair.
                // Example: all five profile fields blank and only the old password typed gives a
                // == 2 and the "All fields empty" toast.
                if(user.is_fb == 0) {
                    int a = 0;
                    newPassword = edt_new_pas.getText().toString().trim();
                    oldPassword = edt_old_pas.getText().toString().trim();


                    email = edt_mail.getText().toString().trim();
                    firstName = edt_fn.getText().toString().trim();
                    lastName = edt_sn.getText().toString().trim();

                    bio = edt_bio.getText().toString().trim();
                    link = edt_link.getText().toString().trim();
                    // Profile data is sent when any of the five fields has text; untouched fields
                    // go out as empty strings.
                    if (email.length() > 0 || firstName.length() > 0 || lastName.length() > 0 || bio.length() > 0 || link.length() > 0) {
                        // A non-empty email must pass isValidEmail; if it fails, only the toast
                        // appears and no profile request is sent, so names, bio and link typed
                        // with it are not sent either.
                        if (email.length() > 0) {
                            if (helper.isValidEmail(email)) {
                                // Final argument 1 tells the success callback the email was
                                // validated and should replace the stored email and saved login.
                                mReqChangeData(email, firstName, lastName, link, bio, 1);
                            } else {
                                Toast.makeText(getActivity(), "incorrect email", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // With 0 the success callback leaves the stored email alone.
                            mReqChangeData(email, firstName, lastName, link, bio, 0);
                        }
                    } else {
                        a++;
                    }

                    // The password request needs both fields filled; one alone counts as empty. It
                    // runs separately from the profile request, so one click can send both.
                    if (newPassword.length() > 0 && oldPassword.length() > 0) {
                        mReqChangePas();
                    } else {
                        a++;
                    }
                    if (a == 2) {
                        Toast.makeText(getActivity(), "All fields empty", Toast.LENGTH_LONG).show();
                    }
                }else{

                    // Only bio and link are read from the form here, and nothing is sent when both
                    // are empty.
                    bio = edt_bio.getText().toString().trim();
                    link = edt_link.getText().toString().trim();
                    if (bio.length() > 0 || link.length() > 0) {

                                mReqChangeData(email, firstName, lastName, link, bio, 0);

                    }

                }
            }
        });
        return v;
    }

    /**
     * Posts the old and new password to update-profile, showing the loading overlay until a
     * callback restores the form. On success the saved login is rewritten with user.email and
     * newPassword and a dialog leaves the screen; otherwise an error dialog keeps the form open.
     */
    public  void mReqChangePas() {
        main.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {

                Log.e("succes", "ReqGetVideo");

                // A response whose string form is exactly one character counts as success;
                // anything else is reported as a wrong old password.
                if (response.toString().length() == 1){
                    // Keeps the saved credentials matching the password just accepted by the
                    // server.
                    saveData.saveAuth(user.email,newPassword,0);

                    messageDialog("Success", "You successfully change your password",0);

                }else {
                    messageDialog("Error", "Your old password wrong", 1);
                }
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }



            @Override
            public void fail(Integer error) {

                Log.e("fail", "ReqGetVideo");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);

            }

            @Override
            public void fail(String error) {

                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                Log.e("fail", "ReqGetVideo");
            }
        });

        // The request body carries only the two passwords captured at click time.
        ReqChangePassword r = new ReqChangePassword();
        r.new_pass = newPassword;
        r.old_pass = oldPassword;
        api.makePostRequest4(base_url+"update-profile?token="+ user.token, r);

    }

    /**
     * Posts all five profile values and, when the server answers "1" (case-insensitive), copies
     * each non-empty value into user and saves it. Example: a first name typed with every other
     * field blank changes only user.f_name. i is 1 only when a non-empty email passed validation,
     * and only then is the email replaced in user and in the saved login. Any other response is
     * shown as the error text.
     */
    public  void mReqChangeData(final String email, final String firstName, final String lastName,final String link,final String bio,final int i) {
        main.setVisibility(View.VISIBLE);
        content.setVisibility(View.INVISIBLE);
        API api = new API(getActivity(), new ICallback() {
            @Override
            public void success(Object response) {

                Log.e("succes", "ReqGetVideo");

                if (response.toString().equalsIgnoreCase("1")) {
                    // Email and name updates apply only to is_fb 0 users, matching the fields
                    // their layout has.
                    if(user.is_fb == 0) {
                        if (email.length() > 0 && i == 1) {
                            user.email = email;
                            // a[0] from loadAuth is passed back as saveAuth's second argument, so
                            // the saved login keeps that value under the new email.
                            String []a =saveData.loadAuth(0);
                            saveData.saveAuth(email, a[0], 0);
                            // saveUSER_INFO runs after each change, so the stored user reflects
                            // every field updated so far.
                            saveData.saveUSER_INFO(user);
                        }
                        if (firstName.length() > 0) {
                            user.f_name = firstName;
                            saveData.saveUSER_INFO(user);
                        }
                        if (lastName.length() > 0) {
                            user.l_name = lastName;
                            saveData.saveUSER_INFO(user);
                        }
                    }
                    if (bio.length() > 0) {
                        user.bio = bio;
                        saveData.saveUSER_INFO(user);
                    }
                    if (link.length() > 0) {
                        user.link = link;
                        saveData.saveUSER_INFO(user);

                    }
                    // Flag 0 makes closing this dialog also leave the screen.
                    messageDialog("Success", "You successfully change your data",0);
                }else {
                    // Responses other than "1" are shown as they are, and flag 1 keeps the form
                    // open for another try.
                    messageDialog("Error",  response.toString(), 1);
                }
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }



            @Override
            public void fail(Integer error) {

                Log.e("fail", "ReqGetVideo");
                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);

            }

            @Override
            public void fail(String error) {

                main.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                Log.e("fail", "ReqGetVideo");
            }
        });
        // Untouched fields are sent as empty strings; the token in the query names the user.
        ReqcChangeData r = new ReqcChangeData();
        r.email = email;
        r.f_name = firstName;
        r.l_name = lastName;
        r.link = link;
        r.bio = bio;
        api.makePostRequest4(base_url+"update-profile?token="+ user.token, r);

    }
    /**
     * The up arrow goes back; other items fall through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;


        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds the dialog from custom_dialog, with textView1 as title, textView2 as message and
     * textView3 as the only button; the dialog is kept in alertDialog so the button handler can
     * cancel it.
     */
    public void messageDialog(String title, String message, final int flag) { //0 - go back after closing
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
        myDialog.setView(v);
        alertDialog = myDialog.create();

        TextView title_t = (TextView) v.findViewById(R.id.textView1);
        TextView message_t = (TextView) v.findViewById(R.id.textView2);
        TextView ok_t = (TextView) v.findViewById(R.id.textView3);
        title_t.setText(title);
        message_t.setText(message);

        if (alertDialog != null) {
            alertDialog.show();
        }
        ok_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
               if (flag == 0){
                   getActivity().onBackPressed();
               }

            }
        });


    }

    /**
     * Reports a screen view named Edit Profile; "&cd" is the screen name parameter of the Google
     * Analytics tracker.
     */
    @Override
    public void onStart() {
        Tracker m = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
        m.set("&cd", "Edit Profile");
        m.send(MapBuilder.createAppView().build());

        super.onStart();

    }

    /**
     * Ends the EasyTracker activity session for the host activity.
     */
    @Override
    public void onStop() {

        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }
}
