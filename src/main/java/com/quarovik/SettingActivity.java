package com.quarovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.example.backup.BackupUtil;
import com.example.db.DataBaseHelper;
import com.example.item.UpdateCategoryRecord;
import com.example.util.ApplicationContextHolder;
import com.example.util.ExportImportUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Font size, night mode and keep screen on, the backup now and the restore from the backup file.
 * Leaving it builds MainActivity again, so that the choices show.
 */
public class SettingActivity extends NetworkCheckActivity {

	private ApplicationContextHolder AppC;
	Spinner spn_font;
	CheckBox chk_night, chk_keep;
	TextView txt_backup;
	String[] sizes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.menu_setting);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AppC = ApplicationContextHolder.getAppInstance();
		sizes = getResources().getStringArray(R.array.font_size);
		spn_font = findViewById(R.id.spn_font);
		chk_night = findViewById(R.id.chk_night);
		chk_keep = findViewById(R.id.chk_keep);
		txt_backup = findViewById(R.id.txt_backup);
		showSettings();

		spn_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AppC.saveFont(Integer.parseInt(sizes[position]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		chk_night.setOnCheckedChangeListener((button, checked) -> AppC.saveNight(checked ? 1 : 0));
		chk_keep.setOnCheckedChangeListener((button, checked) -> AppC.saveKeep(checked ? 1 : 0));
		findViewById(R.id.btn_backup).setOnClickListener(v -> {
			BackupUtil.backup(this);
			showSettings();
			Toast.makeText(this, R.string.backup_done, Toast.LENGTH_SHORT).show();
		});
		findViewById(R.id.btn_restore).setOnClickListener(v -> restore());
	}

	/** Shows the stored settings; MainActivity shows 18 while no font size is stored. */
	private void showSettings() {
		int font = AppC.getFont() == 0 ? 18 : AppC.getFont();
		spn_font.setSelection(Arrays.asList(sizes).indexOf(String.valueOf(font)));
		chk_night.setChecked(AppC.getNight() == 1);
		chk_keep.setChecked(AppC.getKeep() == 1);
		long date = AppC.getLastBackupDate();
		txt_backup.setText(date == 0 ? getString(R.string.backup_none)
				: getString(R.string.backup_last, DateFormat.getDateTimeInstance().format(new Date(date))));
	}

	/** Reads the backup file back: the settings, then the chapters' and subchapters' user columns. */
	private void restore() {
		ExportImportUtil exportImportUtil = ExportImportUtil.getInstance(getApplicationContext());
		File file = exportImportUtil.getBackupFile();
		if (file == null) {
			Toast.makeText(this, R.string.backup_missing, Toast.LENGTH_SHORT).show();
			return;
		}
		// readArray has already said so when it cannot read the file; every backup lists each chapter.
		ArrayList<UpdateCategoryRecord> chapters = exportImportUtil.readArray(file);
		if (chapters.isEmpty()) {
			return;
		}
		DataBaseHelper db = new DataBaseHelper(getApplicationContext());
		db.restore(chapters, true);
		db.restore(exportImportUtil.readArraySub(file), false);
		showSettings();
		Toast.makeText(this, R.string.restore_done, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP without SINGLE_TOP finishes the MainActivity below and creates it again.
		startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
