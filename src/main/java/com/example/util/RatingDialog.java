/*
 * Prompts the user to rate the app and keeps its state in the "ratingdialog" preferences. show()
 * does nothing once "answered" is set; otherwise it increments "starts" and displays the dialog
 * only when the count is a multiple of session. A rating at or above threshold marks the prompt
 * answered and opens the store page. A lower rating reveals the feedback area, where a non-empty
 * submission marks it answered and passes the trimmed text to the form listener. Configure it
 * through Builder before calling show().
 */
package com.example.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.quarovik.R;

/**
 * The rating prompt. Each show() counts one start and opens the prompt on every session-th start
 * until it is answered. A rating at or above the threshold opens the app's store page; a lower one
 * asks for feedback, which is handed to the form listener. Once answered it shows no more.
 */
public class RatingDialog extends Dialog {
	private final Builder builder;
	private final SharedPreferences preferences;

	private RatingDialog(Builder builder) {
		super(builder.context);
		this.builder = builder;
		preferences = builder.context.getSharedPreferences("ratingdialog", Context.MODE_PRIVATE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_rating);
		RatingBar ratingBar = findViewById(R.id.ratingBar);
		View lytFeedback = findViewById(R.id.lytFeedback);
		EditText edtFeedback = findViewById(R.id.edtFeedback);

		ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
			// Ratings below threshold keep the dialog open, with the feedback form shown.
			if (rating >= builder.threshold) {
				answered();
				String appPackageName = getContext().getPackageName();
				try {
					// The market: scheme opens the store app; if no activity handles it, the web
					// page of the same listing opens instead.
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}
			} else {
				lytFeedback.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.btnSubmit).setOnClickListener(v -> {
			String feedback = edtFeedback.getText().toString().trim();
			// Empty or whitespace-only feedback only shows a toast; the dialog stays open and is
			// not marked answered.
			if (feedback.isEmpty()) {
				Toast.makeText(getContext(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
			} else {
				answered();
				builder.formListener.onFormSubmitted(feedback);
			}
		});
	}

	@Override
	public void show() {
		if (preferences.getBoolean("answered", false))
			return;
		// With session 3, starts 1 and 2 return without showing, start 3 shows, then 6, 9 and so
		// on; session must be set above 0, since the modulo by 0 throws ArithmeticException.
		int starts = preferences.getInt("starts", 0) + 1;
		preferences.edit().putInt("starts", starts).apply();
		if (starts % builder.session == 0)
			super.show();
	}

	private void answered() {
		// Once the flag is set, every later show() returns at once, before the start count is
		// touched.
		preferences.edit().putBoolean("answered", true).apply();
		dismiss();
	}

	public static class Builder {
		private final Context context;
		private float threshold;
		private int session;
		private RatingDialogFormListener formListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder threshold(float threshold) {
			this.threshold = threshold;
			return this;
		}

		public Builder session(int session) {
			this.session = session;
			return this;
		}

		public Builder onRatingBarFormSumbit(RatingDialogFormListener formListener) {
			this.formListener = formListener;
			return this;
		}

		public RatingDialog build() {
			return new RatingDialog(this);
		}
	}

	public interface RatingDialogFormListener {
		void onFormSubmitted(String feedback);
	}
}
