/*
 * Runs on a background thread. It downloads the picture with DownloadFileAsync.download, reads the
 * signed-in user from mSaveData, and posts the file with the user's token. On HTTP 200 it stores
 * the new image path back in the saved user. onPostExecute runs on the main thread either way, so
 * the dialog closes whether or not the upload worked.
 */
package com.galralio.travall.Helper;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.galralio.travall.response.ResAuth;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;

/**
 * Saves the Facebook picture as Travall/foto_profile.png and uploads it as the signed-in user's
 * avatar (multipart part "image", as MyProfileNew does); then closes the given dialog.
 */
public class DownloadFileAsyncProfile extends AsyncTask<String, Void, Void> {

	ProgressDialog dialog;
	FragmentActivity act;

	public DownloadFileAsyncProfile(ProgressDialog dialog, FragmentActivity act) {
		this.dialog = dialog;
		this.act = act;
	}

	@Override
	protected Void doInBackground(String... params) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Travall");
		dir.mkdirs();
		File f = new File(dir, "foto_profile.png");
		mSaveData msd = new mSaveData(act);
		ResAuth user = msd.load_USER_INFO();
		// Stops before any upload when the download failed or nobody is signed in; the dialog
		// still closes in onPostExecute.
		if (!DownloadFileAsync.download(params[0], f) || user == null) return null;
		try {
			HttpPost post = new HttpPost("http://admin.service.example/api/update-user-image?token=" + user.token);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("image", new FileBody(f));
			post.setEntity(entity);
			// Only a 200 reply updates the stored user; other statuses leave the saved image path
			// as it was.
			if (new DefaultHttpClient().execute(post).getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The path is built here from the user id, not read from the reply, e.g. id 42
				// gives /public/images/upload/42.png.
				user.image = "/public/images/upload/" + user.id + ".png";
				msd.saveUSER_INFO(user);
			}
		} catch (Exception e) {
			// Network and file errors are only printed, and the task still returns normally.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		if (dialog != null) dialog.dismiss();
	}
}
