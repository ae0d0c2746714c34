/*
 * Lets a signed-in user rate a place in five categories. onCreateView loads the saved user, wires
 * the five rating bars with tags 1 to 5, and fetches the user's existing rating for the place.
 * That rating fills the bars and sets flag_rat_exist. Each bar change stores its rounded value in
 * the shared rat request. The Done menu item sends rat through MReq, asking for confirmation first
 * when a rating already exists. A successful send also posts a loyalty event and updates
 * PlaceEntityActivity.myRateMark. Instances must come from newInstance, because getMyRating reads
 * place.id as soon as the view is created.
 */
package com.galralio.travall.tab.more_contact;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.Place.PlaceEntityActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.EHomeVideo;
import com.galralio.travall.data.EPlace;
import com.galralio.travall.request.ReqAddPlaceRating;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResLoyaltyProg;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class MRating extends Fragment implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    public static final String TAG = MRating.class.getSimpleName();
    RatingBar rb_1;
    RatingBar rb_2;
    RatingBar rb_3;
    RatingBar rb_4;
    RatingBar rb_5;
    ResAuth user;
    /**
     * Last value reported by any bar, kept before rounding.
     */
    Float rait;
    EPlace place;
    EHomeVideo ehome;
    private ProgressDialog progressDialog;
    /**
     * Built in init_rb; the bars write the category scores into it, and MReq adds place and
     * session ids just before sending.
     */
    ReqAddPlaceRating rat;
    RelativeLayout ll_main;
    /**
     * Retry button; it is made visible only after a submit fails with code -1.
     */
    Button btn_ni;
    ImageView img_ni;
    ProgressBar pb;
    AlertDialog.Builder myDialog;
    AlertDialog ad;
    int fl=0;
    /**
     * 1 when the loaded rating has any non-zero category; it decides whether Done asks for
     * confirmation.
     */
    int flag_rat_exist=0;
    MHelper mh;


    /**
     * The fields are set directly rather than through arguments, so the fragment needs these
     * values from its caller.
     */
    public static MRating newInstance(EPlace place,EHomeVideo ehome) {
        MRating fr = new MRating();
        fr.place = place;
        fr.ehome=ehome;
        return fr;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.f_rating, container, false);
        // The saved user supplies user.id for the lookup and loyalty calls and session_id for the
        // rating submission.
        mSaveData msd=new mSaveData(getActivity());
        user=msd.load_USER_INFO();
        ll_main = (RelativeLayout) rootView.findViewById(R.id.main_ll);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        btn_ni=(Button)rootView.findViewById(R.id.btn_refresh);
        btn_ni.setOnClickListener(this);
        img_ni=(ImageView)rootView.findViewById(R.id.img_no_internet1);
       pb=(ProgressBar)rootView.findViewById(R.id.progressBar1);
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.set_raiting));
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The bars and rat must exist before getMyRating, because its callback calls setRating on
        // them.
        init_rb(rootView);
        getMyRating();

        return rootView;
    }
   /**
    * Each tag, 1 to 5, tells onRatingChanged which category field of rat to fill.
    */
   public void init_rb(View v){
       rat=new ReqAddPlaceRating();
       rb_1 = (RatingBar)v.findViewById(R.id.ratingBar1);
        rb_1.setOnRatingBarChangeListener(this);
       rb_1.setTag(1);
       rb_2=(RatingBar)v.findViewById(R.id.ratingBar2);
       rb_2.setOnRatingBarChangeListener(this);
       rb_2.setTag(2);
       rb_3=(RatingBar)v.findViewById(R.id.ratingBar3);
       rb_3.setOnRatingBarChangeListener(this);
       rb_3.setTag(3);
       rb_4=(RatingBar)v.findViewById(R.id.ratingBar4);
       rb_4.setOnRatingBarChangeListener(this);
       rb_4.setTag(4);
       rb_5=(RatingBar)v.findViewById(R.id.ratingBar5);
       rb_5.setOnRatingBarChangeListener(this);
       rb_5.setTag(5);

   }

    /**
     * Writes the rounded rating into the field picked by the bar's tag, e.g. 3.5 on tag 2 gives
     * service_rating = 4. fromUser is not checked, so changes made by code land in rat too.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {

                         rait=rating;
           Integer  pos=(Integer)ratingBar.getTag();
            switch (pos) {
                case 1:
                    rat.food_rating=Math.round(rait);
                    break;
                case 2:
                    rat.service_rating=Math.round(rait);
                    break;
                case 3:
                    rat.money_rating=Math.round(rait);
                    break;
                case 4:
                    rat.ambience_rating=Math.round(rait);
                    break;
                case 5:
                    rat.overall_rating=Math.round(rait);
                    break;
                default:
                    break;
            }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps in a new instance for the same place and ehome, which reruns onCreateView and
            // fetches the rating again.
            case R.id.btn_refresh:
                Fragment newFragment = MRating.newInstance(place, ehome);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, newFragment);
                transaction.commit();
                break;
        }
    }
    /**
     * Shows the custom dialog; with flag 0, OK also leaves the screen through onBackPressed, and
     * any other flag only closes the dialog.
     */
    public void messageDialogg(String title, String message, final int flag) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        myDialog = new AlertDialog.Builder(getActivity());
        myDialog.setView(v);
        ad = myDialog.create();
        TextView title_t = (TextView) v.findViewById(R.id.textView1);
        TextView message_t = (TextView) v.findViewById(R.id.textView2);
        TextView ok_t = (TextView) v.findViewById(R.id.textView3);
        title_t.setText(title);
        message_t.setText(message);
        ad.show();
        ok_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 0) {
                    getActivity().onBackPressed();
                }
                ad.cancel();
            }
        });
    }
    /**
     * kind 0 reports "placeRate" and any other value "videoRate"; the result is only logged.
     */
    public void MReqLoyalty(int kind) {
        API api = new API(getActivity(), new ICallback() {

            @Override
            public void success(Object response) {
                Log.e("succes", "ResLoyaltyProg");

            }

            @Override
            public void fail(Integer error) {
                Log.e("fail", "ResLoyaltyProg");
                switch (error) {
                    case 0:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void fail(String error) {
                Log.e("fail", "ResLoyaltyProg");

            }
        });
         ReqLoayaltyProg req=new ReqLoayaltyProg();
        if(kind==0){
            req.sysName="placeRate";
        }else{
            req.sysName="videoRate";
        }

          // The loyalty event is tied to the saved user's id.
          req.userId=user.id;
        api.makePostRequest1("https://admin.placeguide.example/app/", req, new ResLoyaltyProg());
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            Log.e("sdf","sf");

            // When a rating already exists, the confirmation dialog's "Yes" button is what calls
            // MReq.
            if(flag_rat_exist==1) {
                messageDefaultDialog("You've already rated", "Do you want to change your rating?");
            }else{
                MReq();
            }


        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Submits rat only when ehome is null; otherwise nothing is sent and no dialog is shown. The
     * reply is parsed as JSON: status "success" posts the place loyalty event, copies
     * overall_rating into PlaceEntityActivity.myRateMark when it is set, and leaves the screen.
     * Any other status shows the server's "error" text and stays. A reply that does not parse
     * shows a thank-you and leaves.
     */
    public void MReq() {
        if(ehome==null) {
            progressDialog.show();
            API api = new API(getActivity(), new ICallback() {

                @Override
                public void success(Object response) {

                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    Log.e("succes", "SetRaiting");
                    JSONObject data = null;
                    try {
                        data = new JSONObject(response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (data != null) {
                        if (data.optString("status").equalsIgnoreCase("success")) {
                            MReqLoyalty(0);
                            // The reply can arrive after the fragment is detached, when
                            // getActivity would be null; each dialog is therefore shown only while
                            // the fragment is added.
                            if (isAdded()) {
                                if (rat.overall_rating != null) PlaceEntityActivity.myRateMark = rat.overall_rating.floatValue();
                                messageDialogg("", "Success", 0);
                            }
                        } else {
                            if (isAdded()) {
                                // Flag 1 keeps the user on the screen so they can adjust the
                                // ratings and try again.
                                messageDialogg("Message", data.optString("error"), 1);
                            }
                        }

                    } else {
                        if (isAdded()) {
                            messageDialogg("Thank you", "For Your mark", 0);
                        }
                    }

                }

                @Override
                public void fail(Integer error) {
                    progressDialog.cancel();
                    Log.e("fail", "ReqGetCategory");
                    switch (error) {
                        // Code -1 swaps the form for the retry button and its image, and hides the
                        // progress bar.
                        case -1:
                            if (isAdded()) {
                                btn_ni.setVisibility(Button.VISIBLE);
                                img_ni.setVisibility(ImageView.VISIBLE);
                                ll_main.setBackgroundResource(android.R.color.white);
                                pb.setVisibility(ProgressBar.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void fail(String error) {
                    progressDialog.cancel();
                    if (isAdded()) {
                        messageDialogg("Error", error, 0);
                    }

                }
            });

            // The ids are set at send time, so rat carries the bar values and the user's identity
            // together.
            rat.place_id = place.id;
            rat.session_id = user.session_id;


            api.makePostRequest4("https://admin.placeguide.example/app?type=add-place-multi-rating", rat);
        }
    }
    /**
     * Loads this user's ratings for the place into the five bars. optInt gives 0 for a missing
     * key, so a missing category reads as unrated; when all five are 0, flag_rat_exist stays 0 and
     * Done submits without asking.
     */
    public void getMyRating() {
        progressDialog.show();
        API api = new API(getActivity(), new ICallback() {

            @Override
            public void success(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                Log.e("success", "getMyReqRating");
                JSONObject data=null;
                Log.e("succes","getMyRating");
                try {
                    data= new JSONObject(response.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }if(data!=null) {
                    Integer food=data.optInt("food");
                    Integer service=data.optInt("service");
                    Integer money=data.optInt("money");
                    Integer ambience=data.optInt("ambience");
                    Integer overall=data.optInt("overall");
                    // Any listener callback from these calls also copies the loaded values into
                    // rat, because onRatingChanged ignores fromUser.
                    rb_1.setRating(food);
                    rb_2.setRating(service);
                    rb_3.setRating(money);
                    rb_4.setRating(ambience);
                    rb_5.setRating(overall);
                    if(food==0&&service==0&&money==0&&ambience==0&&overall==0){
                        flag_rat_exist=0;
                    }else{
                        flag_rat_exist=1;
                    }

                }

            }

            @Override
            public void fail(Integer error) {
                progressDialog.cancel();
                Log.e("fail", "ReqGetCategory");
                switch (error) {
                    case 0:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void fail(String error) {
                progressDialog.cancel();
                if (!isAdded()) return;
                messageDialogg("Error", error,0);
            }
        });
        // place and user.id must be non-null; either one being null throws NullPointerException
        // here.
        String url = "https://admin.placeguide.example/api/get-user-place-ratings?place_id=" +place.id.toString()+"&user_id="+user.id.toString();
        api.makePostRequest4(url, null);
    }
    /**
     * "Yes" resubmits through MReq and "No" cancels; the dialog is used only to confirm
     * overwriting an existing rating.
     */
    public void messageDefaultDialog(String title,String message) {
        AlertDialog.Builder myDialog=new AlertDialog.Builder(getActivity());
        myDialog.setTitle(title);
        myDialog.setMessage(message);
        myDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        myDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MReq();
            }
        });
        myDialog.show();
    }

    @Override
    public void onStart() {
        // Sends a "Rating" screen view on each start; onStop reports the stop through EasyTracker.
        GoogleAnalytics googleanalytis = GoogleAnalytics.getInstance(getActivity());
        Tracker t1 = googleanalytis.getTracker(this.getString(R.string.analityc_id));
        // Set screen name.
        t1.set(Fields.SCREEN_NAME, "Rating");

        // Send a screen view.
        t1.send(MapBuilder
                .createAppView().build());
        super.onStart();
    }

    @Override
    public void onStop() {
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a dialog still open from a pending request from outliving the
        // fragment's view.
        progressDialog.dismiss();
        super.onDestroyView();
    }

}
