package com.quarovik;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video of a page's .mp4 link (extra "Url"), with the system's media controls.
 */
public class VideoPlayActivity extends AppCompatActivity {

	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		videoView = findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("Url")));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the player.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
