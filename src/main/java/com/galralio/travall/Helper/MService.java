/*
 * Runs on the IntentService worker thread, one intent at a time. It loads the ESErvice record,
 * copies its fields into a ReqAddMyVideo and turns that into JSON with Instruments.objToJson. Each
 * JSON key is then sent as a text part beside the video file part. The reply is read in full and
 * logged with its status; nothing is stored or returned.
 */
package com.galralio.travall.Helper;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.galralio.travall.MainActivity;
import com.galralio.travall.api.Instruments;
import com.galralio.travall.data.ESErvice;
import com.galralio.travall.request.ReqAddMyVideo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Uploads the video at MainActivity.finalVideoPath, multipart, with the details FUploadWithService
 * saved as the ESErvice record (place id 0 = a new place named by the place title).
 */
public class MService extends IntentService {

	public MService() {
		super("MService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// load_SERVICE_INFO returns null when no record is stored or the stored one can't be
		// parsed.
		ESErvice ser = new mSaveData(getApplicationContext()).load_SERVICE_INFO();
		ReqAddMyVideo req = new ReqAddMyVideo();
		req.place_id = ser.place_id;
		// Place id 0 marks a new place, e.g. place_id 0 sends is_new_place 1 along with
		// new_place_title.
		req.is_new_place = ser.place_id == 0 ? 1 : 0;
		req.new_place_title = ser.title;
		req.title = ser.tit;
		req.description = ser.desc;
		req.hashtags = ser.f_ht;

		HttpPost httpPost = new HttpPost("http://admin.videoshare.example/api/add-video-file?token=" + ser.user_token);
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("video", new FileBody(new File(MainActivity.finalVideoPath)));
			JSONObject jo = Instruments.objToJson(req);
			// Each key of the request's JSON becomes a UTF-8 text part; values come from
			// getString, so numbers are sent as their text.
			for (Iterator<String> keys = jo.keys(); keys.hasNext();) {
				String name = keys.next();
				entity.addPart(name, new StringBody(jo.getString(name), Charset.forName("UTF-8")));
			}
			httpPost.setEntity(entity);
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reading the whole body lets the log show the server's reply beside the status code.
			response.getEntity().writeTo(out);
			Log.e("rString", response.getStatusLine().getStatusCode() + " " + out.toString());
		} catch (Exception e) {
			// Any failure, including a missing video file, is only logged; the intent then ends
			// with no retry.
			Log.e("MService", "Video upload failed", e);
		}
	}
}
