package com.quarovik;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.example.db.DataBaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits the note of one page, named by extras id and issub ("0" for a chapter, else the parent
 * chapter id) and shown with extra title. Saving an empty note leaves the page without one.
 */
public class AddNoteActivity extends NetworkCheckActivity {

	DataBaseHelper db;
	String id, issub;
	EditText edt_note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_note);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.menu_note);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		id = getIntent().getStringExtra("id");
		issub = getIntent().getStringExtra("issub");
		db = new DataBaseHelper(getApplicationContext());
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		edt_note = findViewById(R.id.edt_note);
		edt_note.setText(db.getNote(id, issub));

		findViewById(R.id.btn_save).setOnClickListener(v -> {
			String note = edt_note.getText().toString().trim();
			// Dated as bookmarks are; an empty note keeps no date.
			String date = note.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			db.updateNote(id, issub, note, date);
			Toast.makeText(getApplicationContext(), R.string.note_saved, Toast.LENGTH_SHORT).show();
			finish();
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
