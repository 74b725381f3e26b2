/*
 * Reads the bookmarked rows once in onCreate and shows them through BookMarkAdapter, with a text
 * view standing in for an empty list. A click works out which chapter gates the row and sends a
 * user without a purchase to PaidActivity. Otherwise it reopens MainActivity with the extras
 * subchapter and position. The array is not reloaded when the activity resumes.
 */
package com.quarovik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.example.adapter.BookMarkAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;

import java.util.ArrayList;

/**
 * Lists the bookmarked chapters and subchapters with their dates. A row opens its page in
 * MainActivity, behind the paid check, the way a search result does.
 */
public class ShowBookMarkActivity extends NetworkCheckActivity {

	ListView lsv_list;
	DataBaseHelper db;
	ArrayList<ItemChapter> arrayofBookMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.menu_showbookmark);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		db = new DataBaseHelper(getApplicationContext());
		arrayofBookMark = db.getBookMark();
		lsv_list = findViewById(R.id.lsv_list);
		TextView txt_empty = findViewById(R.id.txt_empty);
		txt_empty.setText(R.string.bookmark_empty);
		lsv_list.setEmptyView(txt_empty);
		lsv_list.setAdapter(new BookMarkAdapter(this, arrayofBookMark));
		lsv_list.setOnItemClickListener((parent, view, position, id) -> {
			ItemChapter item = arrayofBookMark.get(position);
			// A chapter row has isSubChapter "0" and is checked by its own id. A subchapter row
			// holds its parent chapter id there, and that parent decides whether the row is paid.
			String chapterId = item.getisSubChapter().equals("0") ? item.getId() : item.getisSubChapter();
			if (PaidUtil.isChapterIsPaid(chapterId) && !ApplicationContextHolder.getAppInstance().isPurchased()) {
				startActivity(new Intent(this, PaidActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// A chapter's id is parsed as its pager position. A subchapter's position is looked up
			// by a key made of the parent id followed by its own id: parent "2" and id "1" give
			// "21".
			if (item.getisSubChapter().equals("0"))
				intent.putExtra("subchapter", "no").putExtra("position", Integer.parseInt(item.getId()));
			else
				intent.putExtra("subchapter", "yes").putExtra("position", db.getChapterByPosition(item.getisSubChapter() + item.getId()));
			startActivity(intent);
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
