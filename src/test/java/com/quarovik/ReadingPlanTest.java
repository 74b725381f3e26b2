/*
 * Drives the reading-plan screen: ticking list rows marks chapters as read, the percentage text
 * and progress bar follow, and ticks are kept across reopening. open() starts a fresh activity and
 * refreshes the plan and list fields that tick and finished read, so it must come before them.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.db.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ReadingPlanTest extends ReaderTest {
	private ReadingPlanActivity plan;
	private ListView list;

	@Before
	public void runTasksAtOnce() {
		// Runnable::run executes each AsyncTask on the calling thread, so the list is loaded
		// before start returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void open() {
		plan = start(ReadingPlanActivity.class);
		list = plan.findViewById(R.id.listView);
	}

	private void tick(int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private String finished() {
		return ((TextView) plan.findViewById(R.id.txt_percentage)).getText().toString();
	}

	@Test
	public void ticksCountTheirShareAndStay() {
		open();
		tick(0);
		tick(2);
		// Two of five chapters: 2 / 5 = 40%, shown with two decimals.
		assertEquals("Finished: 40.00 %", finished());
		assertEquals(40, ((ProgressBar) plan.findViewById(R.id.progressBar)).getProgress());

		open();
		assertEquals("Finished: 40.00 %", finished());
		assertTrue(list.isItemChecked(0) && list.isItemChecked(2) && !list.isItemChecked(1));
		tick(2);
		assertEquals("Finished: 20.00 %", finished());

		// Without a purchase, row 3 refuses the tick and starts PaidActivity, so the share stays
		// at 20%.
		tick(3);
		assertFalse(list.isItemChecked(3));
		assertEquals(PaidActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("Finished: 20.00 %", finished());
	}

	@Test
	public void everyChapterFinishesTheBookAndResetClearsAll() {
		app.setIsPurchased(true);
		open();
		for (int position = 0; position < 5; position++)
			tick(position);
		assertEquals("Finished: 100.00 %", finished());
		assertEquals("You have finished the book!", ShadowToast.getTextOfLatestToast());

		shadowOf(plan).clickMenuItem(R.id.menu_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Finished: 0.00 %", finished());
		assertEquals(0, list.getCheckedItemCount());
		// Reopening shows that the reset reached storage, not just the list on screen.
		open();
		assertEquals(0, list.getCheckedItemCount());
	}

	@Test
	public void sharesThatDoNotDivideEvenlyStillFinishTheBook() {
		app.setIsPurchased(true);
		// Keeps only chapters with id up to 3, so each tick is a third, which does not divide 100
		// evenly; three ticks must still reach 100.
		new DataBaseHelper(app).getWritableDatabase().execSQL("DELETE FROM Chapter WHERE id > 3");
		open();
		for (int position = 0; position < 3; position++)
			tick(position);
		assertEquals(100, ((ProgressBar) plan.findViewById(R.id.progressBar)).getProgress());
		assertEquals("You have finished the book!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turningTheScreenWhileLoadingLeavesNoDialog() {
		// This executor drops tasks, so loading never ends and the dialog is still up when
		// recreate runs.
		ShadowPausedAsyncTask.overrideExecutor(task -> {});
		ActivityController<ReadingPlanActivity> controller = Robolectric.buildActivity(ReadingPlanActivity.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		controller.recreate();
		assertFalse(loading.isShowing());
	}
}
