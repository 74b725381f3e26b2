/*
 * Robolectric tests of MainActivity's drawer rows for about, share, rate and more apps, and of the
 * rating prompt shown on the third start. A high rating opens the store listing. A low rating asks
 * for written feedback and then sends it by mail through a chooser.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.item.Item_Drawer;
import com.example.util.RatingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerExtrasTest extends ReaderTest {

	/** Clicks the drawer row of this category, as MainActivity lists them. */
	private Intent drawer(MainActivity main, int categoryId) {
		// Rows are matched by category id instead of position because the drawer's first row
		// changes between free and purchased users.
		ListView list = main.findViewById(R.id.left_drawer);
		for (int position = 0; position < list.getCount(); position++) {
			if (((Item_Drawer) list.getItemAtPosition(position)).getCategoryId() == categoryId)
				list.performItemClick(null, position, position);
		}
		return started();
	}

	@Test
	public void aboutShareRateAndMoreApps() throws Exception {
		MainActivity main = start(MainActivity.class);
		// Categories 5 to 8 are about, share, rate and more apps. The about screen shows the
		// package's version name.
		AboutActivity about = (AboutActivity) follow(drawer(main, 5));
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());

		Intent share = drawer(main, 6);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.quarovik"));
		assertEquals("market://details?id=com.quarovik", drawer(main, 7).getDataString());
		assertEquals(main.getString(R.string.play_more_apps), drawer(main, 8).getDataString());
	}

	/**
	 * Starts MainActivity once and returns the latest dialog only if it is a RatingDialog that is
	 * showing; otherwise it returns null.
	 */
	private RatingDialog promptOnStart() {
		start(MainActivity.class);
		return ShadowDialog.getLatestDialog() instanceof RatingDialog && ShadowDialog.getLatestDialog().isShowing()
				? (RatingDialog) ShadowDialog.getLatestDialog() : null;
	}

	@Test
	public void ratingPromptOnThirdStartOpensStoreForHighRating() {
		assertNull(promptOnStart());
		assertNull(promptOnStart());
		// The prompt does not appear on the first two starts. A five-star rating opens the store
		// at once, and none of the next three starts shows the prompt again.
		RatingDialog prompt = promptOnStart();
		((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(5);
		assertEquals("market://details?id=com.quarovik", started().getDataString());
		for (int i = 0; i < 3; i++)
			assertNull(promptOnStart());
	}

	@Test
	public void lowRatingAsksFeedbackAndMailsIt() {
		promptOnStart();
		promptOnStart();
		RatingDialog prompt = promptOnStart();
		((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(1);
		// Submitting a low rating without feedback is refused with a toast and the dialog stays
		// open. With text, the dialog closes and the mail subject ends with the feedback.
		prompt.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
		assertTrue(prompt.isShowing());

		((EditText) prompt.findViewById(R.id.edtFeedback)).setText("too small");
		prompt.findViewById(R.id.btnSubmit).performClick();
		assertFalse(prompt.isShowing());
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("\ntoo small"));
	}
}
