/*
 * onCreate reads place_id, binds the list to the shared tweets list through TravallTwAdapter and
 * loads the comments. Loading and sending both go through API with a callback from callback(),
 * which replaces the list contents with the reply and refreshes the adapter. The sent flag only
 * decides whether the input field is cleared. Sending needs a stored user for its session id.
 */
package com.galralio.travall.Place;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.R;
import com.galralio.travall.adapters.TravallTwAdapter;
import com.galralio.travall.api.API;
import com.galralio.travall.api.ICallback;
import com.galralio.travall.data.ETweet;
import com.galralio.travall.request.ReqGetTweets;
import com.galralio.travall.request.ReqSendComment;
import com.galralio.travall.response.ResAuth;
import com.galralio.travall.response.ResGetTweets;

import java.util.ArrayList;

/**
 * The comments of the place given in the "place_id" extra, newest first, and a field to add one as
 * the signed-in user.
 */
public class TravallTweets extends ActionBarActivity {
	/**
	 * The adapter holds this same list, so the callbacks change it in place rather than replacing
	 * it.
	 */
	ArrayList<ETweet> tweets = new ArrayList<ETweet>();
	TravallTwAdapter adapter;
	Integer place_id;
	EditText edt_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travall_tweets);
		setSupportActionBar((Toolbar) findViewById(R.id.my_awesome_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.travall_tweets));
		// A missing extra becomes place id 0.
		place_id = getIntent().getIntExtra("place_id", 0);

		adapter = new TravallTwAdapter(this, tweets);
		((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
		edt_comment = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text isn't sent; text that passes is sent untrimmed.
				if (edt_comment.getText().toString().trim().length() > 0)
					MReqSendComment(edt_comment.getText().toString());
			}
		});
		MReqTweets();
	}

	public void MReqTweets() {
		ReqGetTweets req = new ReqGetTweets();
		req.place_id = place_id;
		new API(this, callback(false)).makeGetRequest(req, new ResGetTweets());
	}

	public void MReqSendComment(String comment) {
		ResAuth user = new mSaveData(this).load_USER_INFO();
		ReqSendComment req = new ReqSendComment();
		req.place_id = place_id;
		req.comment = comment;
		// load_USER_INFO returns null when signed out, so sending expects a signed-in user.
		req.session_id = user.session_id;
		// the reply is the place's comments with the new one
		new API(this, callback(true)).makePostRequest(req, new ResGetTweets());
	}

	ICallback callback(final boolean sent) {
		return new ICallback() {
			@Override
			public void success(Object response) {
				ResGetTweets res = (ResGetTweets) response;
				// Clearing first makes each reply the full list rather than an append; a null
				// response leaves the list empty.
				tweets.clear();
				if (res.response != null)
					tweets.addAll(res.response);
				adapter.notifyDataSetChanged();
				// The field is cleared only after a successful reply, so a failed send keeps the
				// typed text.
				if (sent)
					edt_comment.setText("");
			}

			@Override
			public void fail(Integer error) {
				// Numeric errors are only logged, while string errors are shown to the user as a
				// long toast.
				Log.e("fail", "ResGetTweets");
			}

			@Override
			public void fail(String error) {
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			}
		};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow acts as back, and the call still goes on to super.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}
}
