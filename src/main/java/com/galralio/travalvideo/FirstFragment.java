package com.galralio.travalvideo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galralio.travall.Helper.mSaveData;
import com.galralio.travall.MainActivity;
import com.galralio.travall.R;
import com.galralio.travall.TmpFragment;

/**
 * Home tab 3: picks a video from the gallery or records one, then opens FVideoNearPlace (in
 * TmpFragment) to choose its place.
 */
public class FirstFragment extends Fragment {
	public static final int REQUEST_CODE_GALLERY = 1;
	public static final int REQUEST_CODE_VIDEO = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_first_video, container, false);
		rootView.findViewById(R.id.btn_pick_video).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_GALLERY);
			}
		});
		rootView.findViewById(R.id.btn_record_video).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pick(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE_VIDEO);
			}
		});
		return rootView;
	}

	// Uploading needs a signed-in user, so a signed-out user goes to the sign-in screen first.
	public void pick(Intent intent, int requestCode) {
		if (new mSaveData(getActivity()).load_USER_INFO() == null) {
			Intent it = new Intent(getActivity(), TmpFragment.class);
			it.putExtra("frag_pos", 71);
			startActivity(it);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			MainActivity.finalVideoPath = getPath(data.getData());
			Intent it = new Intent(getActivity(), TmpFragment.class);
			it.putExtra("frag_pos", 50);
			startActivity(it);
		}
	}

	// A content Uri is resolved through the media store; a file Uri is its own path.
	public String getPath(Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		cursor.moveToFirst();
		String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		cursor.close();
		return path;
	}
}
