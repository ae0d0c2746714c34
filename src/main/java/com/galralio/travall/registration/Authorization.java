/*
 * Runs a sign-in screen with two routes. The first posts the entered email and password to a login
 * endpoint and stores the returned user. The second uses the Facebook SDK: session changes reach
 * onSessionStateChange through SessionStatusCallback, which loads the Graph user and posts its id,
 * names and email to register. mReqRegFB builds and stores a user record, and new accounts also
 * get a loyalty request and a profile-picture download. A forgot-password dialog posts an email
 * and shows the server's reply. Each lifecycle override forwards to the SDK's UiLifecycleHelper,
 * which needs those calls to track the session.
 */
package com.galralio.travall.registration;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galralio.travall.Helper.DownloadFileAsyncProfile;
import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.api.Instruments;
import com.galralio.travall.request.ReqAuth;
import com.galralio.travall.request.ReqForgotPassword;
import com.galralio.travall.request.ReqLoayaltyProg;
import com.galralio.travall.request.ReqRegFB;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResLoyaltyProg;
import com.galralio.travall.response.ResRegistration;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Authorization extends Fragment implements View.OnClickListener {
    /**
     * ad is replaced on every messageDialog call and adForget on every messageDialoggForget call,
     * so each holds only the latest dialog of its kind.
     */
    AlertDialog ad, adForget;
    AlertDialog adSucc;
    LoginButton authButton;
    LinearLayout btn_enter;
    EditText edt_email, edt_pas;
    String email, pas;
    Instruments instruments;
    LinearLayout ll_content;
    RelativeLayout ll_main;
    mSaveData msd;
    /**
     * Created in onCreateView and shown by onClickLogin and MReqForget. The Facebook success path
     * replaces it with a non-cancelable upload dialog, which DownloadFileAsyncProfile then
     * receives.
     */
    private ProgressDialog progressDialog;
    private UiLifecycleHelper uiHelper;
    /**
     * A field initializer runs before onCreate, so this callback already exists when uiHelper is
     * built with it.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Filled from the Graph user in onSessionStateChange and read again in mReqRegFB's success
     * callback, so it carries the user's names and email across two asynchronous calls.
     */
    ReqRegFB reqAuth = new ReqRegFB();
    String url_logo2 = "http://admin.service.example";
    String url_logo = url_logo2 + "/api/update-user-image?token=";
    /**
     * Null unless set by newInstance; messageDialog uses it to choose between starting
     * MainActivity and calling onBackPressed after a successful sign-in.
     */
    Fragment fragment = null;
    /**
     * Counts non-null Graph user callbacks since the session last closed. Only the one seen at
     * count 0 registers. Example: two opened-state notifications register once and leave count at
     * 2. A closed state or a failed registration resets it to 0.
     */
    int count = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uiHelper must exist before onResume, onPause and the other overrides forward to it, so
        // it is created in onCreate rather than in onCreateView.
        this.uiHelper = new UiLifecycleHelper(getActivity(), this.statusCallback);
        this.uiHelper.onCreate(savedInstanceState);
    }

    public static Authorization newInstance(Fragment fragment) {
        Authorization fr = new Authorization();
        fr.fragment = fragment;
        return fr;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_screen, container, false);
        TextView tv = (TextView) view.findViewById(R.id.textView1);
        SpannableString content = new SpannableString(getString(R.string.sign_up));
        // The span covers the whole string, from 0 to its length, so the sign-up text is
        // underlined end to end.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        tv.setText(content);
        tv.setOnClickListener(this);
        view.findViewById(R.id.textViewforget).setOnClickListener(this);
        // Built once per view and shown or cancelled by several flows.
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setIndeterminate(true);
        this.edt_email = (EditText) view.findViewById(R.id.edtEmail);
        this.edt_pas = (EditText) view.findViewById(R.id.edtpass);
        this.instruments = Instruments.getInstance(getActivity());
        this.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        this.ll_main = (RelativeLayout) view.findViewById(R.id.main_ll);
        view.findViewById(R.id.button1).setOnClickListener(this);
        setHasOptionsMenu(true);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.sign_in));
        this.msd = new mSaveData(getActivity());
        this.authButton = (LoginButton) view.findViewById(R.id.authButton);
        // Binding the button to this fragment makes the login result arrive in onActivityResult,
        // which forwards it to uiHelper so the session can finish opening.
        this.authButton.setFragment(this);
        this.authButton.setReadPermissions(Arrays.asList("email"));
        // This listener takes over the button's clicks, so every open or close of the session goes
        // through onClickLogin.
        this.authButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Authorization.this.onClickLogin();
            }
        });
        return view;
    }

    /**
     * Shows the progress dialog, then acts on the active session's state. A session that is
     * neither opened nor closed is opened for read with the email permission. A closed one is
     * reopened through openActiveSession with the login UI allowed. An opened one is closed, which
     * reaches the closed branch of onSessionStateChange and dismisses the dialog.
     */
    private void onClickLogin() {
        this.progressDialog.show();
        Session session = Session.getActiveSession();
        if (!session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(this).setPermissions(Arrays.asList("email")).setCallback(this.statusCallback));
        } else if (!session.isOpened() && session.isClosed()) {
            Session.openActiveSession(getActivity(), this, true, this.statusCallback);
        } else if (session.isOpened()) {
            session.close();
        }
    }

    /**
     * An opened state starts an asynchronous request for the Graph user. A closed state dismisses
     * the progress dialog and resets count. Any other state is ignored.
     */
    private void onSessionStateChange(final Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Request.newMeRequest(session, new Request.GraphUserCallback() {
                public void onCompleted(GraphUser user, Response response) {
                    if (user != null) {

                        // Opened states can be reported both by the SDK and by onResume replaying
                        // them, so this guard lets only the first user callback start
                        // registration.
                        if (Authorization.this.count == 0) {
                            Log.e("fb_id", user.getId());
                            String email = (String) user.asMap().get("email");
                            if (email != null) {
                                Log.e("email", email);
                            } else {
                                Log.e("email", "null");
                                // When the Graph user has no email, a fixed address is used so the
                                // registration request still carries one.
                                email = "test@mail.example";

                            }
                            Authorization.this.reqAuth.facebookId = user.getId();
                            Authorization.this.reqAuth.email = email;
                            Authorization.this.reqAuth.f_name = user.getFirstName();
                            Authorization.this.reqAuth.l_name = user.getLastName();
                            // reqAuth is filled first because mReqRegFB posts reqAuth itself and
                            // later copies its fields into the stored user.
                            Authorization.this.mReqRegFB(user.getName(), user.getId(), email, session);
                        }
                        Authorization.this.count++;
                        Log.e("count", String.valueOf(Authorization.this.count));
                    }
                }
            }).executeAsync();
        } else if (state.isClosed() && this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Resetting lets the next opened session register again.
            this.count = 0;
        }
    }

    public void onClick(View v) {
		if (v.getId() == 
				R.id.textView1) {
			if (this.instruments.hasInternetConnection()) {
				// Any profile picture left in the Travall folder on external storage is deleted
				// before the sign-up screen opens.
				File f = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator + "foto_profile.png");
				if(f.exists()){
					f.delete();
				}
				Intent intent = new Intent(getActivity(), TmpFragment.class);
				// CLEAR_TOP finishes activities above an existing TmpFragment instance; the extra
				// frag_pos is set to 70 for that activity to read.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("frag_pos", 70);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), " Check your network settings and try again", Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.textViewforget) {
			messageDialoggForget();
		} else if (v.getId() == R.id.button1) {
			if (!this.instruments.hasInternetConnection()) {
				Toast.makeText(getActivity(), " Check your network settings and try again", Toast.LENGTH_LONG).show();
				return;
			}
			File f = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator + "foto_profile.png");
			if(f.exists()){
				f.delete();
			}
			this.email = this.edt_email.getText().toString().trim();
			this.pas = this.edt_pas.getText().toString().trim();
			// Both values are trimmed first, so whitespace-only input counts as empty and no
			// request is sent.
			if (this.email.length() <= 0 || this.pas.length() <= 0) {
				Toast.makeText(getActivity(), "fill data", Toast.LENGTH_LONG).show();
			} else {
				// The form is hidden behind the main layout until any of the three callbacks makes
				// it visible again.
				this.ll_content.setVisibility(View.GONE);
				this.ll_main.setVisibility(View.VISIBLE);
				mReg();
			}
		}
    }

    /**
     * Posts a ReqAuth with the trimmed email and password and parses the reply into ResAuth. Every
     * callback restores the form. A non-null res.id means success: the credentials and user info
     * are saved and a flag-0 dialog navigates away.
     */
    public void mReg() {
        API api = new API(getActivity(), new ICallback() {
            public void success(Object response) {
                Log.e("succes", "ResAuth");
                ResAuth res = (ResAuth) response;
                Authorization.this.ll_content.setVisibility(View.VISIBLE);
                Authorization.this.ll_main.setVisibility(View.GONE);
                Log.e("success", "ResRegistration");
                if (res.id != null) {
                    Authorization.this.msd.saveAuth(null, null, 1);
                    Authorization.this.msd.saveAuth(Authorization.this.email, Authorization.this.pas, 0);
                    Authorization.this.msd.saveUSER_INFO(res);
                    Authorization.this.messageDialog("Success", "You have successfully sign in", 0);
                    return;
                }
                // A reply without an id is reported as bad input, and its flag 1 dialog only
                // closes.
                Authorization.this.messageDialog("Error", "You have error input data", 1);
            }

			public void fail(Integer error) {
				Log.e("fail", "ResAuth");
				Authorization.this.ll_content.setVisibility(View.VISIBLE);
				Authorization.this.ll_main.setVisibility(View.GONE);
				error.intValue();
			}

			public void fail(String error) {
				Log.e("fail", "ResAuth");
				Authorization.this.ll_content.setVisibility(View.VISIBLE);
				Authorization.this.ll_main.setVisibility(View.GONE);
			}
		});
		ReqAuth req = new ReqAuth();
		req.login = this.email;
		req.password = this.pas;
		api.makePostRequest1("https://admin.service.example/api/login", req, new ResAuth());
	}

	/**
	 * Shows the custom_dialog layout with the given title and message. With flag 0 the OK button
	 * closes it and leaves the screen; with any other flag it only closes.
	 */
	public void messageDialog(String title, String message, final int flag) {
		final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
		myDialog.setView(v);
		this.ad = myDialog.create();
		TextView title_t = (TextView) v.findViewById(R.id.textView1);
		TextView message_t = (TextView) v.findViewById(R.id.textView2);
		TextView ok_t = (TextView) v.findViewById(R.id.textView3);
		title_t.setText(title);
		message_t.setText(message);
		this.ad.show();
		ok_t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Authorization.this.ad.cancel();
				if (flag == 0) {
					if (Authorization.this.fragment == null) {
						Intent i = new Intent(Authorization.this.getActivity(), MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Authorization.this.startActivity(i);
					} else {
						// When a caller fragment was given through newInstance, a back press
						// returns to it instead of starting MainActivity.
						Authorization.this.getActivity().onBackPressed();
					}
				} else if (Authorization.this.ad != null) {
					Authorization.this.ad.cancel();
				}
			}
		});
	}

	/**
	 * If stored user info exists, or loadExit returns 0, any opened or closed session state is
	 * replayed into onSessionStateChange and uiHelper is resumed. Otherwise any active session is
	 * closed and uiHelper is not resumed.
	 */
	public void onResume() {
		super.onResume();
		Session session = Session.getActiveSession();
		if (this.msd.load_USER_INFO() != null) {
			if (session != null && (session.isOpened() || session.isClosed())) {
				// Replaying an opened state fetches the Graph user again; count stops it from
				// registering a second time.
				onSessionStateChange(session, session.getState(), null);
			}
			this.uiHelper.onResume();
		} else if (this.msd.loadExit() == 0) {
			if (session != null && (session.isOpened() || session.isClosed())) {
				onSessionStateChange(session, session.getState(), null);
			}
			this.uiHelper.onResume();
		} else if (session != null) {
			session.close();
		}
		super.onResume();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook login activity returns here, and uiHelper needs the result to complete the
		// session.
		this.uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void onPause() {
		super.onPause();
		this.uiHelper.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		this.uiHelper.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.uiHelper.onSaveInstanceState(outState);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Integer id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				getActivity().finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The server's reply arrives as a raw JSON string. Its "status" is read, and the "response"
	 * object, or the whole reply when that object is absent, is mapped into ResRegistration. The
	 * stored ResAuth is then built with is_fb set to 1. Status "exists" copies image, bio and link
	 * from user_info; any other status triggers the loyalty request and the picture download.
	 */
	public void mReqRegFB(String name, String facebookId, String email, final Session session) {
		API api = new API(getActivity(), new ICallback() {
			public void success(Object response) {
				Log.e("succes", "ReqRegistration");
				JSONObject data;
				String json = (String) response;
				ResRegistration res;
				Object parsed;
				try {
					data = new JSONObject(json);
				} catch (JSONException e1) {
					e1.printStackTrace();
					// An unparsable reply goes to fail(0), which resets count and closes the
					// session so a later login can retry.
					fail(0);
					return;
				}
				String status = data.optString("status");
				JSONObject resp = data.optJSONObject("response");
				ResRegistration oresponse = new ResRegistration();
				// Example: {"status":"exists","response":{...}} maps the inner object, while a
				// reply without a "response" key maps its top-level fields.
				if (resp == null) {
					parsed = Instruments.getObjectFromJson(oresponse, data);
				} else {
					parsed = Instruments.getObjectFromJson(oresponse, resp);
				}
				res = (ResRegistration) parsed;

				ResAuth us= new ResAuth();
				us.f_name=reqAuth.f_name;
				us.email=reqAuth.email;
				us.l_name=reqAuth.l_name;
				us.session_id = res.session_id;
				us.user_id = res.user_id;
				// id gets the user_id too, matching the password path, where a non-null id marks a
				// signed-in user.
				us.id = res.user_id;
				us.token = res.token;
				us.is_fb=1;
				// The login progress dialog is cancelled before the field may be replaced below.
				progressDialog.cancel();
				msd.saveExit(1);
				messageDialog("Success", "You have successfully sign in", 0);
				// optString returns an empty string when "status" is missing, so such replies take
				// the new-account branch.
				if (!status.equalsIgnoreCase("exists")) {
					MReqLoyalty(res.user_id);
					mReqFbPicture(session);
					// Assigned to the field that mReqFbPicture's asynchronous callback reads when
					// it completes, so that callback cancels or passes on this upload dialog.
					progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Image is uploading to server", true);
					progressDialog.setCancelable(false);
				}else{
					us.image=res.user_info.image;
					us.bio=res.user_info.bio;
					us.link=res.user_info.link;
				}
				msd.saveUSER_INFO(us);
			}

			public void fail(Integer error) {
				// count is reset, and closing the session reaches the closed branch of
				// onSessionStateChange, which dismisses the progress dialog.
				count=0;
				session.close();
				Log.e("fail", "ReqRegistration");
			}

			public void fail(String error) {
				count=0;
				session.close();
				Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
			}
		});
		api.makePostRequest4("https://admin.service.example/app", this.reqAuth);
	}

	/**
	 * Posts a loyalty event named "registration" for the given user id; every outcome is only
	 * logged.
	 */
	public void MReqLoyalty(Integer userId) {
		API api = new API(getActivity(), new ICallback() {
			public void success(Object response) {
				Log.e("succes", "ResLoyaltyProg");
			}

			public void fail(Integer error) {
				Log.e("fail", "ResLoyaltyProg");
				error.intValue();
			}

			public void fail(String error) {
				Log.e("fail", "ResLoyaltyProg");
			}
		});
		ReqLoayaltyProg req = new ReqLoayaltyProg();
		req.sysName = "registration";
		req.userId = userId;
		api.makePostRequest1("http://admin.service.example/app/", req, new ResLoyaltyProg());
	}

	public void onStart() {
		// Sends a screen view for this screen, named through the "&cd" field, to the tracker whose
		// id comes from resources.
		Tracker t1 = GoogleAnalytics.getInstance(getActivity()).getTracker(getString(R.string.analityc_id));
		t1.set("&cd", "Authorization");
		t1.send(MapBuilder.createAppView().build());
		super.onStart();
	}

	/**
	 * Empty or whitespace-only input shows a toast and keeps the dialog open; otherwise the
	 * trimmed email is sent and the dialog closes.
	 */
	public void messageDialoggForget() {
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(R.layout.edt_forget_pass, null);
		myDialog.setView(v);
		this.adForget = myDialog.create();
		final EditText edt = (EditText) v.findViewById(R.id.editText1);
		this.adForget.show();
		v.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!edt.getText().toString().trim().isEmpty()) {
					Authorization.this.MReqForget(edt.getText().toString().trim());
					Authorization.this.adForget.cancel();
				} else {
					Toast.makeText(Authorization.this.getActivity(), "Fill field", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Connects SDK session notifications to onSessionStateChange. Both uiHelper and onClickLogin's
	 * explicit opens use this callback.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		public void call(Session session, SessionState state, Exception exception) {
			Authorization.this.onSessionStateChange(session, state, exception);
		}
	}

	/**
	 * With redirect set to false, the Graph picture request returns JSON holding data.url instead
	 * of image bytes, at 200 by 200. A null graph object cancels the progress dialog. Otherwise
	 * the cached file is removed and DownloadFileAsyncProfile downloads the URL, receiving the
	 * current dialog.
	 */
	public void mReqFbPicture(Session session) {
		Bundle params = new Bundle();
		params.putBoolean("redirect", false);
		params.putString("height", "200");
		params.putString("type", "normal");
		params.putString("width", "200");
		new Request(session, "/me/picture", params, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getGraphObject() == null) {
					progressDialog.cancel();
					return;
				}
				try {
					// get("data") throws JSONException when the key is missing; that exception is
					// caught below and only printed.
					String pictureUrl = ((JSONObject)response.getGraphObject().getInnerJSONObject().get("data")).optString("url");
					File f = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "Travall" + File.separator + "foto_profile.png");
					if(f.exists()){
						f.delete();
					}
					new DownloadFileAsyncProfile(progressDialog,getActivity()).execute(pictureUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).executeAsync();
	}

	/**
	 * Shows the progress dialog if one exists, then posts a ReqForgotPassword. A reply with status
	 * "success" shows its "response" text; any other parsed reply shows its "error" text. Every
	 * dialog is guarded by isAdded, so nothing is shown once the fragment is detached.
	 */
	public void MReqForget(final String email) {
		if (progressDialog != null){
			progressDialog.show();
		}
		API api = new API(getActivity(), new ICallback() {
			public void success(Object response) {
				if (progressDialog != null){
					progressDialog.cancel();
				}
				Log.e("succes", "ForgetPass");
				JSONObject data;
				try {
					data = new JSONObject(response.toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
					data = null;
				}
				if (data != null) {
					// A missing status reads as an empty string and takes the error branch.
					if(data.optString("status").equalsIgnoreCase("success")){
						if (Authorization.this.isAdded()) {
							Authorization.this.messageDialogg("Success", data.optString("response"), 0);
						}
					}else{
						if (Authorization.this.isAdded()) {
							Authorization.this.messageDialogg("Message", data.optString("error"), 1);
						}
					}

				} else if (Authorization.this.isAdded()) {

				}
			}

			public void fail(Integer error) {
				Authorization.this.progressDialog.cancel();
				Log.e("fail", "ReqGetCategory");
				if (error == -1) {
					Authorization.this.isAdded();
				}
			}

			// A string failure cancels the progress dialog and shows the error text as the
			// message.
			public void fail(String error) {
				Authorization.this.progressDialog.cancel();
				if (Authorization.this.isAdded()) {
					Authorization.this.messageDialogg("Error", error, 0);
				}
			}
		});
		ReqForgotPassword ss = new ReqForgotPassword();
		ss.email = email;
		api.makePostRequest4("http://admin.service.example/api/restore-password", ss);
	}

	/**
	 * Uses its own adSucc field, so it does not replace ad from messageDialog. The flag is not
	 * read, and OK only cancels the dialog.
	 */
	public void messageDialogg(String title, String message, final int flag) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
		AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());
		myDialog.setView(v);
		this.adSucc = myDialog.create();
		TextView title_t = (TextView) v.findViewById(R.id.textView1);
		TextView message_t = (TextView) v.findViewById(R.id.textView2);
		TextView ok_t = (TextView) v.findViewById(R.id.textView3);
		title_t.setText(title);
		message_t.setText(message);
		this.adSucc.show();
		ok_t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Authorization.this.adSucc.cancel();

			}
		});
	}

	public void onStop() {
		// Reports the host activity's stop to EasyTracker before the fragment itself stops.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		super.onStop();
	}
}
