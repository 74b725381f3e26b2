package com.quarovik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.example.adapter.ChapterAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;

import java.util.ArrayList;

/**
 * Lists the subchapters of the chapter in extra chapterid, titled with extra chaptername. A row opens
 * its page in MainActivity, behind the paid check of its chapter.
 */
public class SubChapterActivity extends NetworkCheckActivity {

	ListView lsv_chapter;
	DataBaseHelper db;
	ArrayList<ItemChapter> arrayofSubChapter;
	String chapterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ApplicationContextHolder.getAppInstance().getNight() == 1)
			setContentView(R.layout.activity_chapter_n);
		else
			setContentView(R.layout.activity_chapter);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getIntent().getStringExtra("chaptername"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		chapterId = getIntent().getStringExtra("chapterid");
		db = new DataBaseHelper(getApplicationContext());
		arrayofSubChapter = db.getSubChapter(chapterId);
		lsv_chapter = findViewById(R.id.lsv_chapter);
		lsv_chapter.setAdapter(new ChapterAdapter(this, R.layout.row_chapter, arrayofSubChapter));
		lsv_chapter.setOnItemClickListener((parent, view, position, id) -> {
			if (PaidUtil.isChapterIsPaid(chapterId) && !ApplicationContextHolder.getAppInstance().isPurchased()) {
				startActivity(new Intent(this, PaidActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return;
			}
			// The page key is the chapter id followed by the subchapter id, as SearchActivity builds it.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("subchapter", "yes");
			intent.putExtra("position", db.getChapterByPosition(chapterId + arrayofSubChapter.get(position).getId()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		});
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
