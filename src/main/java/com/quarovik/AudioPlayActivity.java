/*
 * Hands the URL from the intent to one MediaPlayer, prepares it off the main thread and starts it
 * from the prepared listener. The play and pause buttons act on that same player, which is
 * released in onDestroy.
 */
package com.quarovik;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Plays the audio of a page's .mp3 link (extra "Url") once it is prepared, with play and pause.
 */
public class AudioPlayActivity extends AppCompatActivity {

	MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_play);
		String url = getIntent().getStringExtra("Url");
		((TextView) findViewById(R.id.txt_url)).setText(url);

		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(url);
			// The listener is set before prepareAsync so that playback begins as soon as
			// preparation ends, and not on a player that is not yet prepared.
			mediaPlayer.setOnPreparedListener(MediaPlayer::start);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Toast.makeText(this, R.string.audio_error, Toast.LENGTH_SHORT).show();
		}
		findViewById(R.id.btn_play).setOnClickListener(v -> mediaPlayer.start());
		findViewById(R.id.btn_pause).setOnClickListener(v -> mediaPlayer.pause());
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}
}
