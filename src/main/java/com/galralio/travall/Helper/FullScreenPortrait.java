/*
 * Builds a VideoView as the whole content and plays the URL from the "url" extra. On completion or
 * on error it calls openCity, which starts MainActivity with the city id and finishes this
 * activity, so back doesn't return to the video.
 */
package com.galralio.travall.Helper;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.VideoView;

import com.galralio.travall.MainActivity;

/**
 * Plays the chosen city's video full screen in portrait, then opens MainActivity with that city;
 * a video that can't be played goes straight on.
 */
public class FullScreenPortrait extends Activity {

    int city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Falls back to city 13 when the caller passed no city_id.
        city_id = getIntent().getIntExtra("city_id", 13);

        VideoView vv = new VideoView(this);
        setContentView(vv);
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                openCity();
            }
        });
        vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                openCity();
                // Returning true marks the error as handled, so the completion listener isn't
                // called as well and openCity runs once for it.
                return true;
            }
        });
        vv.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        vv.start();
    }

    void openCity() {
        Intent it = new Intent(getApplicationContext(), MainActivity.class);
        it.putExtra("city_id", city_id);
        startActivity(it);
        finish();
    }
}
