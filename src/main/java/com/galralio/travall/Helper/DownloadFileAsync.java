/*
 * Runs the download on a background thread and the share on the main thread. doInBackground builds
 * the target file and returns it only when download succeeded, and onPostExecute sends that file
 * to one app through an ACTION_SEND intent. download is static and shared:
 * DownloadFileAsyncProfile reuses it for the profile picture.
 */
package com.galralio.travall.Helper;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.galralio.travall.data.EPlace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image to Travall/<name>.png on external storage (name = the place's title when a
 * place is given), then shares it: mode 0 to Instagram, mode 2 to Twitter.
 * Params: url, file name, unused.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {

	ImageView img;
	FragmentActivity act;
	int mode;
	EPlace place;
	Integer userId;
	String text;

	public DownloadFileAsync(ImageView img, FragmentActivity act, int mode, EPlace place, Integer userId, String text) {
		this.img = img;
		this.act = act;
		this.mode = mode;
		this.place = place;
		this.userId = userId;
		this.text = text;
	}

	@Override
	protected File doInBackground(String... params) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Travall");
		// An existing folder makes mkdirs return false harmlessly; if the folder can't be made,
		// opening the output stream throws and download returns false.
		dir.mkdirs();
		// A set place's title wins over params[1], and the same name overwrites an earlier
		// download.
		File f = new File(dir, (place != null ? place.title : params[1]) + ".png");
		return download(params[0], f) ? f : null;
	}

	static boolean download(String url, File f) {
		try {
			InputStream in = new URL(url).openStream();
			FileOutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of stream; a 0-byte read also
			// ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			// A failure removes the partly written file, and the caller sees false.
			f.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(File f) {
		// A null file means the download failed, so nothing is shared.
		if (f == null) return;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		share.putExtra(Intent.EXTRA_TEXT, text);
		// Only mode 2 picks the first package; every other mode, not just 0, gets the second.
		share.setPackage(mode == 2 ? "com.twitter.android" : "com.instagram.android");
		act.startActivity(share);
	}
}
