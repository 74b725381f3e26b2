/*
 * Robolectric tests that use MainActivity's bookmark and note menu items and then check the
 * results through ShowBookMarkActivity and ShowNoteActivity. A page is chosen by storing the last
 * position before MainActivity starts. List rows are checked by building each row's view from the
 * adapter and reading its text lines.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

public class BookmarkNoteTest extends ReaderTest {

	/**
	 * Builds the row at position from the adapter without a recycled view and returns the text of
	 * the child with the given id. text1 holds the title, and text2 holds the date or the note.
	 */
	private static String line(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private MainActivity mainAt(int position) {
		app.saveLastPosition(position);
		return start(MainActivity.class);
	}

	@Test
	public void bookmarksToggleListWithDatesAndOpenTheirPage() throws Exception {
		ListView list = start(ShowBookMarkActivity.class).findViewById(R.id.lsv_list);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

		// Page 0 is bookmarked first. Two next clicks then reach page 2, and the same menu item
		// bookmarks it, so two rows are expected.
		MainActivity main = mainAt(0);
		shadowOf(main).clickMenuItem(R.id.menu_bookmark);
		main.img_next.performClick();
		main.img_next.performClick();
		shadowOf(main).clickMenuItem(R.id.menu_bookmark);
		assertEquals("The First Keeper", title(main));

		list = start(ShowBookMarkActivity.class).findViewById(R.id.lsv_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Preface", line(list, 0, android.R.id.text1));
		assertEquals("The First Keeper", line(list, 1, android.R.id.text1));
		assertTrue(line(list, 1, android.R.id.text2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// Opening the second row must return to its page with the filled bookmark icon on menu
		// item 2. Toggling it again restores the empty icon and removes the row, which leaves only
		// Preface.
		list.performItemClick(null, 1, 1);
		main = (MainActivity) follow(started());
		assertEquals("The First Keeper", title(main));
		Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
		assertEquals(R.drawable.bookmark_hover, shadowOf(menu.getItem(2).getIcon()).getCreatedFromResId());
		shadowOf(main).clickMenuItem(R.id.menu_bookmark);
		assertEquals(R.drawable.bookmark, shadowOf(menu.getItem(2).getIcon()).getCreatedFromResId());

		list = start(ShowBookMarkActivity.class).findViewById(R.id.lsv_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Preface", line(list, 0, android.R.id.text1));
	}

	@Test
	public void notesOfChapterAndSubchapterStayAndEmptyOneIsRemoved() throws Exception {
		MainActivity main = mainAt(0);
		shadowOf(main).clickMenuItem(R.id.menu_note);
		writeNote(started(), "Preface", "Read this first");
		main = mainAt(2);
		shadowOf(main).clickMenuItem(R.id.menu_note);
		writeNote(started(), "The First Keeper", "Mira kept a log");

		ListView list = start(ShowNoteActivity.class).findViewById(R.id.lsv_list);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(line(list, 1, android.R.id.text2).startsWith("Mira kept a log\n"));
		list.performItemClick(null, 1, 1);
		// Saving an empty note from the list's row removes it, so only the Preface note remains.
		writeNote(started(), "The First Keeper", "");

		list = start(ShowNoteActivity.class).findViewById(R.id.lsv_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Preface", line(list, 0, android.R.id.text1));
	}

	/**
	 * Opens the note editor from the intent, checks its title, saves the text and expects the
	 * editor to finish. A second editor started from the same intent must show the saved text.
	 */
	private static void writeNote(Intent intent, String title, String note) throws Exception {
		AddNoteActivity add = (AddNoteActivity) follow(intent);
		assertEquals(title, ((TextView) add.findViewById(R.id.txt_title)).getText().toString());
		EditText text = add.findViewById(R.id.edt_note);
		text.setText(note);
		add.findViewById(R.id.btn_save).performClick();
		assertTrue(add.isFinishing());
		assertEquals(note, ((EditText) ((AddNoteActivity) follow(intent)).findViewById(R.id.edt_note)).getText().toString());
	}
}
