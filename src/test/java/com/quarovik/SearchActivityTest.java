/*
 * Exercises the search screen. A term is searched over the whole book or over chapters chosen in a
 * dialog, and the matching chapter titles are listed. Opening a result starts MainActivity with
 * the term wrapped in mark tags in the page HTML. Before each test a fresh SearchActivity opens
 * with AsyncTasks run at once.
 */
package com.quarovik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.util.AdsConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ReaderTest {
	private SearchActivity search;
	private ListView results;

	@Before
	public void openSearch() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		search = start(SearchActivity.class);
		results = search.findViewById(R.id.lsv_chapter);
	}

	private void type(String term) {
		((EditText) search.findViewById(R.id.edt_search)).setText(term);
	}

	private String row(int position) {
		// Builds the row view from the adapter directly, so it works whether or not the ListView
		// has laid the row out.
		return ((TextView) results.getAdapter().getView(position, null, results).findViewById(R.id.txt_title)).getText().toString();
	}

	/** Chosen-chapters mode: ticks the chapters at these list positions and searches. */
	private void searchChapters(int... positions) {
		// The chosen-chapters radio button opens a multi-choice dialog; with no positions, the
		// positive button is pressed with nothing ticked.
		search.findViewById(R.id.rb_chosen).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int position : positions)
			dialog.getListView().performItemClick(null, position, position);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void wholeBookResultOpensHighlightedPageAndBackClearsIt() throws Exception {
		type("LANTERN");
		search.findViewById(R.id.ivSearch).performClick();
		idle();
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("Preface", row(0));
		assertEquals("The First Keeper", row(1));

		results.performItemClick(null, 1, 1);
		MainActivity main = (MainActivity) follow(started());
		assertEquals("The First Keeper", title(main));
		// "LANTERN" here and "lantern" in the next test both find The First Keeper, and each is
		// marked as typed.
		assertTrue(page(main).contains("trimmed the <mark>LANTERN</mark> wick"));

		// Back from a search result turns search mode off and redraws the same chapter without
		// highlighting.
		main.onBackPressed();
		assertFalse(AdsConstant.ISSEARCH);
		assertEquals("The First Keeper", title(main));
		assertFalse(page(main).contains("<mark>"));
	}

	@Test
	public void chosenChaptersSearchOnlyThose() throws Exception {
		type("lantern");
		searchChapters(1);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("The First Keeper", row(0));
		// List position 1 is stored as chapter id "2", so in this data ids run one ahead of
		// positions.
		assertArrayEquals(new String[]{"2"}, AdsConstant.SINGLEIDS);

		results.performItemClick(null, 0, 0);
		assertTrue(page((MainActivity) follow(started())).contains("<mark>lantern</mark>"));
	}

	@Test
	public void emptyTermNoChapterAndMissingTermEachSaySo() {
		search.findViewById(R.id.ivSearch).performClick();
		assertEquals("Please Enter Search", ShadowToast.getTextOfLatestToast());
		type("lantern");
		searchChapters();
		assertEquals("Please Select atleast one chapter", ShadowToast.getTextOfLatestToast());
		// Leaves a chapter chosen, so the later switch to whole-book mode searches for the new
		// term at once.
		searchChapters(1);
		type("zeppelin");
		search.findViewById(R.id.rb_whole).performClick();
		idle();
		assertEquals("Search not found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, results.getCount());
	}
}
