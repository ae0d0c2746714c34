/*
 * Shows a sign-up form and checks that email, password, first and last name are non-blank and that
 * the email is well formed. It then posts a registration request. On success it stores the entered
 * credentials and the session id, then logs in again with the same credentials. A login that
 * returns a user id saves the user info, fires a loyalty-program request and shows a dialog whose
 * OK button opens MainActivity. While a request is pending, the form layout is hidden and ll_main
 * is shown, and each failure callback swaps them back.
 */
package com.galralio.travall.registration;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.MHelper;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.request.ReqAuth;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.request.ReqRegistration;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResLoyaltyProg;
import com.galralio.travall.response.ResRegistration;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class Registration extends Fragment{
	EditText mail,pass,f_name,l_name,l_bio,l_link,con_pas;
	AlertDialog ad;
	LinearLayout ll_content;
	RelativeLayout ll_main;
	MHelper mh;
	mSaveData msd;
	/**
	 * Hold the trimmed email and password from the click handler until the registration success
	 * callback reads them. They are assigned before makePostRequest is called.
	 */
	String log,pas;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mh=new MHelper(getActivity());
		msd=new mSaveData(getActivity());
		View view= inflater.inflate(R.layout.reg_screen, container, false);
		// Required so onOptionsItemSelected receives the action bar home (up) button.
		setHasOptionsMenu(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.sign_up));
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ll_content=(LinearLayout) view.findViewById(R.id.ll_content);
		ll_main=(RelativeLayout) view.findViewById(R.id.main_ll);
		mail = (EditText) view.findViewById(R.id.edtEmail);
		pass = (EditText) view.findViewById(R.id.edtpass);
		f_name = (EditText) view.findViewById(R.id.edtFN);
		l_name = (EditText) view.findViewById(R.id.edtSN);
		l_link = (EditText) view.findViewById(R.id.edtLink);		
		l_bio = (EditText) view.findViewById(R.id.edtBio);
		
		Button enter=(Button)view.findViewById(R.id.btnSend);		
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed first, so whitespace-only input counts as empty. Bio and link
				// are optional and may be sent as empty strings.
				if((mail.getText().toString().trim().length()>0)&&(pass.getText().toString().trim().length()>0)&&(f_name.getText().toString().trim().length()>0)&&(l_name.getText().toString().trim().length()>0)){
				if(mh.isValidEmail(mail.getText().toString().trim()))
				{
					// Closes the soft keyboard before the form is hidden.
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);					
					ll_content.setVisibility(View.GONE);
					ll_main.setVisibility(View.VISIBLE);
					API api=new API(getActivity(),new ICallback() {
						@Override
						public void success(Object response) {
							ResRegistration rr=(ResRegistration)response;							
							// A null/1 write comes before the credentials/0 write, and mReg
							// repeats the same pair after login succeeds.
							msd.saveAuth(null, null, 1);
							msd.saveAuth(log, pas, 0);
							msd.saveSessionID(rr.session_id);	
							Log.e("success", "ResRegistration");
							// Logs in straight away with the registered credentials. The form
							// stays hidden until the login callback restores it.
							mReg(log,pas);	
						}					
						@Override
						public void fail(Integer error) {
							Log.e("fail", "");
							ll_content.setVisibility(View.VISIBLE);
							ll_main.setVisibility(View.GONE);
						}
						
						@Override
						public void fail(String error) {
							// The callback can arrive after the fragment is detached, so the toast
							// is skipped then. Any string failure shows the same "User already
							// exist" text.
							if(getActivity()!=null)
								Toast.makeText(getActivity(), "User already exist", Toast.LENGTH_LONG).show();
							ll_content.setVisibility(View.VISIBLE);
							ll_main.setVisibility(View.GONE);
						}
					});	
					
					// The password is trimmed like the other fields, so leading or trailing spaces
					// never reach the server.
					ReqRegistration reg =new ReqRegistration();
					reg.f_name=f_name.getText().toString().trim();
					reg.l_name=l_name.getText().toString().trim();
					reg.email=mail.getText().toString().trim();
					log=reg.email;
					reg.isFacebook=false;
					reg.pwd=pass.getText().toString().trim();
					pas=reg.pwd;
					reg.bio=l_bio.getText().toString().trim();
					reg.link=l_link.getText().toString().trim();
					api.makePostRequest(reg, new ResRegistration());
				}
				else 
				{	
					Toast.makeText(getActivity(), "incorrect email", Toast.LENGTH_LONG).show();
				}
				}
				else 
				{
					Toast.makeText(getActivity(), "fill all fields", Toast.LENGTH_LONG).show();						
				}
			}
		});
		return view;
	}	
	/**
	 * With flag 0, pressing OK closes the dialog and starts MainActivity with
	 * FLAG_ACTIVITY_CLEAR_TOP. Any other flag only closes it. Does nothing when the fragment is
	 * detached.
	 */
	public void messageDialog(String title,String message,final  int flag){		
		if(getActivity()==null)
			return;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		LayoutInflater li;
		li = getActivity().getLayoutInflater();
		View v = li.inflate(R.layout.custom_dialog, null);		
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
		myDialog.setView(v);
		// Kept in the field so the OK listener can cancel it. A second call replaces the
		// reference.
		ad=myDialog.create();
		final TextView title_t=(TextView)v.findViewById(R.id.textView1);
		TextView message_t=(TextView)v.findViewById(R.id.textView2);	
		TextView ok_t=(TextView)v.findViewById(R.id.textView3);
		title_t.setText(title);
		message_t.setText(message);
		ad.show();
		ok_t.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ad.cancel();
				if(flag==0){
					Intent il=new Intent(getActivity(),MainActivity.class);
					il.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
					startActivity(il);					
				}
			}
		});		
	}
	/**
	 * Posts a ReqAuth login. A response with a non-null id saves credentials and user info, starts
	 * the loyalty request and shows the success dialog (flag 0). A null id shows the error dialog
	 * (flag 1), which only closes.
	 */
	public void mReg(final String email,final String pas){

		API api=new API(getActivity(),new ICallback() {
			
			@Override
			public void success(Object response) {
				Log.e("succes", "ResAuth");
				ResAuth res=(ResAuth)response;
				// The form is restored before the result is checked, so it is visible again in
				// both branches.
				ll_content.setVisibility(View.VISIBLE);
				ll_main.setVisibility(View.GONE);
				if(res.id!=null){		
					msd.saveAuth(null, null, 1);
					msd.saveAuth(email, pas, 0);
					msd.saveUSER_INFO(res);	
					// The loyalty result is only logged, so the success dialog does not wait for
					// it.
					MReqLoyalty(res.id);	
					messageDialog("Success", "You have successfully sign in",0);	
												
				}				
				else{	
					messageDialog("Error", "You have error input data",1);	
				}
			}
			
			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResAuth");
				ll_content.setVisibility(View.VISIBLE);
				ll_main.setVisibility(View.GONE);
				int res_err=error;
			}


			@Override
			public void fail(String error) {
				Log.e("fail", "ResAuth");
				ll_content.setVisibility(View.VISIBLE);
				ll_main.setVisibility(View.GONE);
			}
			
		});
		ReqAuth req=new ReqAuth();
		req.login=email;
		req.password=pas;
		api.makePostRequest1("https://admin.service-host.example/api/login", req, new ResAuth());
	}
	/**
	 * Sends a loyalty action named "registration" for the given user id. All three callbacks only
	 * log.
	 */
	public void MReqLoyalty(Integer userId){		
		API api=new API(getActivity(),new ICallback() {			
			@Override
			public void success(Object response) {
				Log.e("succes", "ResLoyaltyProg");
			}
			
			@Override
			public void fail(Integer error) {
				Log.e("fail", "ResLoyaltyProg");
				int res_err=error;
			}
			@Override
			public void fail(String error) {
				Log.e("fail", "ResLoyaltyProg");
			}
		});
		ReqLoayaltyProg req=new ReqLoayaltyProg();
		req.sysName="registration";
		req.userId=userId;
		api.makePostRequest1("http://admin.service-host.example/app/", req, new ResLoyaltyProg());
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	int id = item.getItemId();
	// Only the home button is handled. It triggers back navigation and still falls through to
	// super.
	switch (id) {
		case android.R.id.home:		
			getActivity().onBackPressed();	  
			break;
	}
	return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		// Sets the screen name "Registration" and sends an app-view hit every time the fragment
		// starts.
		Tracker t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
		t1.set("&cd", "Registration");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		super.onStop();
	}
}
