/*
 * Robolectric tests of the table of contents, reached from MainActivity's title or chapter menu,
 * and of the subchapter list. They check the search filter and which rows open a page, a
 * subchapter list or PaidActivity. They also check that tapping the title of a subchapter page
 * leads back to its list.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

public class ChapterActivityTest extends ReaderTest {

	/**
	 * Clicks the row with its built view, using the same number for position and id, and returns
	 * the intent that the click started.
	 */
	private Intent click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return started();
	}

	@Test
	public void tableOfContentsFiltersAndOpensChaptersAndSubchapters() throws Exception {
		MainActivity main = start(MainActivity.class);
		main.txttitle.performClick();
		ChapterActivity chapters = (ChapterActivity) follow(started());
		ListView list = chapters.findViewById(R.id.lsv_chapter);
		assertEquals(5, list.getAdapter().getCount());

		SearchView search = (SearchView) ((Toolbar) chapters.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
		// "KEEP" matches "The Keepers", so the filter ignores case. Clearing the query brings all
		// five rows back.
		search.setQuery("KEEP", false);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("The Keepers", chapters.arrayofChapter.get(0).getTitle());
		search.setQuery("", false);
		assertEquals(5, list.getAdapter().getCount());

		assertEquals("Preface", title((MainActivity) follow(click(list, 0))));
		// Row 3 is a paid chapter, so without a purchase the click leads to PaidActivity.
		assertEquals(PaidActivity.class.getName(), click(list, 3).getComponent().getClassName());

		Intent subchapters = click(list, 1);
		assertEquals("The Keepers", subchapters.getStringExtra("chaptername"));
		ListView subList = follow(subchapters).findViewById(R.id.lsv_chapter);
		assertEquals(2, subList.getAdapter().getCount());
		MainActivity page = (MainActivity) follow(click(subList, 1));
		assertEquals("The Long Winter", title(page));

		// Tapping the title of a subchapter page goes back to the list of its parent chapter "2",
		// under the same name as before.
		page.txttitle.performClick();
		Intent back = started();
		assertEquals(SubChapterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("2", back.getStringExtra("chapterid"));
		assertEquals("The Keepers", back.getStringExtra("chaptername"));
	}

	@Test
	public void paidSubchapterNeedsPurchase() throws Exception {
		// Chapter "4" is paid, so its first subchapter leads to PaidActivity until
		// setIsPurchased(true). After that the same row opens "Lighting the Lamp".
		Intent intent = new Intent(app, SubChapterActivity.class).putExtra("chapterid", "4").putExtra("chaptername", "The Lamp");
		ListView subList = start(SubChapterActivity.class, intent).findViewById(R.id.lsv_chapter);
		assertEquals(PaidActivity.class.getName(), click(subList, 0).getComponent().getClassName());
		app.setIsPurchased(true);
		assertEquals("Lighting the Lamp", title((MainActivity) follow(click(subList, 0))));
	}

	@Test
	public void chapterMenuOpensTheList() {
		MainActivity main = start(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.menu_chapter);
		assertEquals(ChapterActivity.class.getName(), started().getComponent().getClassName());
	}
}
