/*
 * Lists the pages that have a note through BookMarkAdapter and opens AddNoteActivity with the
 * row's id, issub and title. The array and the adapter are built in onResume, not in onCreate, so
 * the click listener set in onCreate always reads the array from the latest load.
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

import java.util.ArrayList;

/**
 * Lists the pages that have a note, with the note and its date. A row opens AddNoteActivity for it.
 */
public class ShowNoteActivity extends NetworkCheckActivity {

	ListView lsv_list;
	DataBaseHelper db;
	ArrayList<ItemChapter> arrayofNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.menu_note);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		db = new DataBaseHelper(getApplicationContext());
		lsv_list = findViewById(R.id.lsv_list);
		TextView txt_empty = findViewById(R.id.txt_empty);
		txt_empty.setText(R.string.note_empty);
		lsv_list.setEmptyView(txt_empty);
		lsv_list.setOnItemClickListener((parent, view, position, id) -> {
			// arrayofNote is first filled in onResume, which runs after onCreate and before any
			// click can arrive.
			ItemChapter item = arrayofNote.get(position);
			Intent noteIntent = new Intent(this, AddNoteActivity.class);
			// These three extras are the ones AddNoteActivity reads to load and save the note of
			// that page.
			noteIntent.putExtra("id", item.getId());
			noteIntent.putExtra("issub", item.getisSubChapter());
			noteIntent.putExtra("title", item.getTitle());
			startActivity(noteIntent);
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a note edited in AddNoteActivity shows on return.
		arrayofNote = db.getNotes();
		lsv_list.setAdapter(new BookMarkAdapter(this, arrayofNote));
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
