/*
 * Shows the table of contents as a searchable list of chapters read from DataBaseHelper, and sends
 * a tapped chapter to its reader or, when it is locked, to the purchase screen. onCreate picks the
 * day or night layout and wires the click listener. onResume reloads the chapters and builds a
 * fresh ChapterAdapter, so the list and adapter exist only after the first resume. The search box
 * filters that adapter, and nextActivity reads the chapter the click handler stored in objBean.
 */
package com.quarovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.example.adapter.ChapterAdapter;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;
import com.example.util.PopUpAdsClick;

import java.util.ArrayList;
import java.util.Locale;

public class ChapterActivity extends NetworkCheckActivity {

	ListView lsv_chapter;
	DataBaseHelper db;
	ArrayList<ItemChapter> arrayofChapter;
	ItemChapter objBean;

	ChapterAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A night value of 1 selects the night layout; any other value falls back to the day
		// layout.
		int night = ApplicationContextHolder.getAppInstance().getNight();
		if (night == 1) {
			setContentView(R.layout.activity_chapter_n);
		} else {
			setContentView(R.layout.activity_chapter);
		}

		// ad pop up
		PopUpAdsClick.LoadInterstitialAds(getApplicationContext());

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Table of Content");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		lsv_chapter=findViewById(R.id.lsv_chapter);
		db = new DataBaseHelper(getApplicationContext());
		arrayofChapter = new ArrayList<>();

		lsv_chapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The position indexes arrayofChapter, the list handed to the adapter in onResume.
				// A chapter PaidUtil marks as paid opens the reader only when the app reports a
				// purchase and otherwise opens PaidActivity; unpaid chapters always go straight
				// through.
				objBean = arrayofChapter.get(position);
				if (PaidUtil.isChapterIsPaid(objBean.getId())) {
					if (ApplicationContextHolder.getAppInstance().isPurchased())
						nextActivity();
					else
					startActivity(new Intent(ChapterActivity.this, PaidActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					nextActivity();
				}
				// The interstitial is shown after every tap, whichever screen was started.
				PopUpAdsClick.ShowInterstitialAds(ChapterActivity.this);
			}
		});

	}

	private void nextActivity(){

		// A sub-chapter flag of "0" opens MainActivity at the chapter id parsed as an int, so that
		// id must be numeric; any other flag opens SubChapterActivity with the id and title passed
		// as strings.
		if(objBean.getisSubChapter().equals("0")){
			Intent intent=new Intent(ChapterActivity.this,MainActivity.class);
			intent.putExtra("subchapter", "no");
			intent.putExtra("position", Integer.parseInt(objBean.getId()));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else {

			Intent intent = new Intent(ChapterActivity.this, SubChapterActivity.class);
			intent.putExtra("chapterid", objBean.getId());
			intent.putExtra("chaptername", objBean.getTitle());
			startActivity(intent);
		}

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.other_menu, menu);
		final MenuItem searchMenuItem = menu.findItem(R.id.search);
		final SearchView searchView = (SearchView) MenuItemCompat
		.getActionView(searchMenuItem);
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus collapses the search item and clears the query without submitting
				// it.
				if (!hasFocus) {
					MenuItemCompat.collapseActionView(searchMenuItem);
					searchView.setQuery("", false);
				}
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false; }

			@Override
			public boolean onQueryTextChange(String newText) {
				// The query is lower-cased with the default locale before filtering, and the null
				// check skips filtering until onResume has set an adapter.
				String text = newText.toLowerCase(Locale.getDefault());
				if (adapter != null)
					adapter.filter(text);
				return false;
			}
		});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume means a purchase made in PaidActivity shows up when the user
		// comes back; the list is replaced rather than refilled.
		arrayofChapter.clear();
		arrayofChapter = db.getChapter();
		adapter = new ChapterAdapter(ChapterActivity.this, R.layout.row_chapter, arrayofChapter);
		lsv_chapter.setAdapter(adapter);
	}
}
