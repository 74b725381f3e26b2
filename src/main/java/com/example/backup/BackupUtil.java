package com.example.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.db.DataBaseHelper;
import com.example.util.ApplicationContextHolder;
import com.example.util.ExportImportUtil;

import org.json.JSONException;

/**
 * The daily backup that MainActivity.setBackUp schedules: exports every chapter's and subchapter's
 * user columns, with the settings, to the backup file, then records the backup date.
 */
public class BackupUtil extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		backup(context);
	}

	/** The export itself, also run by SettingActivity's "back up now". */
	public static void backup(Context context) {
		DataBaseHelper db = new DataBaseHelper(context.getApplicationContext());
		try {
			if (ExportImportUtil.getInstance(context.getApplicationContext()).writeArray(db.getBackup(true), db.getBackup(false)) != null)
				ApplicationContextHolder.getAppInstance().setLastBackupDate(System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db.close();
	}
}
