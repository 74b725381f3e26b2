/*
 * Checks the settings screen's backup and restore against a real DataBaseHelper. Bookmarks, a
 * note, the reading plan and the font go into a JSON backup file, first through the daily alarm
 * that MainActivity schedules and then through the backup button; restore reads them back. Before
 * each test, ExportImportUtil's cached instance is cleared by reflection so the backup file is
 * resolved against this test's context. backupFile() reads that file as UTF-8.
 */
package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.db.DataBaseHelper;
import com.example.util.ExportImportUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class SettingBackupTest extends ReaderTest {
	private DataBaseHelper db;

	@Before
	public void forgetOldBackupFolder() throws Exception {
		// ExportImportUtil keeps the first context for the process; each test has a new one.
		Field instance = ExportImportUtil.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
		db = new DataBaseHelper(app);
	}

	private String backupFile() throws Exception {
		File file = ExportImportUtil.getInstance(app).getBackupFile();
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void alarmAndBackUpNowExportAndRestoreBringsBack() throws Exception {
		SettingActivity settings = start(SettingActivity.class);
		settings.findViewById(R.id.btn_restore).performClick();
		assertEquals("There is no backup file to restore", ShadowToast.getTextOfLatestToast());

		// Each change here is one that the export is checked for below.
		db.updateFavDel("Chapter", "id", 1, 1, "2026-12-01 10:00");
		db.updateFavDel("SubChapter", "SubChapterId", 1, 2, "2026-12-02 11:00");
		db.updateNote("3", "0", "Listen twice", "2026-12-03 12:00");
		db.addReadingPlan("5");
		app.saveFont(22);

		start(MainActivity.class);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Sending the alarm's PendingIntent by hand stands in for the day passing; idle runs what
		// it posted so the export finishes.
		alarm.operation.send();
		idle();
		String exported = backupFile();
		assertTrue(exported.contains("{\"id\":1,\"IsBookMark\":1,\"bookmarkdate\":\"2026-12-01 10:00\""));
		assertTrue(exported.contains("\"id\":2,\"IsBookMark\":1,\"bookmarkdate\":\"2026-12-02 11:00\""));
		assertTrue(exported.contains("\"note\":\"Listen twice\""));
		assertTrue(exported.contains("\"read\":1}"));
		assertTrue(exported.contains("\"font\":22"));

		// Deleting the file first means the equal content below must come from the button's own
		// export.
		ExportImportUtil.getInstance(app).deleteBackupFile("book_.setting");
		settings.findViewById(R.id.btn_backup).performClick();
		assertTrue(((TextView) settings.findViewById(R.id.txt_backup)).getText().toString().startsWith("Last backup: "));
		assertEquals(exported, backupFile());

		// Undoes every change (zeros, empty note, no plan, font 14), so restore is the only thing
		// that can bring the values back.
		db.updateFavDel("Chapter", "id", 0, 1, "");
		db.updateFavDel("SubChapter", "SubChapterId", 0, 2, "");
		db.updateNote("3", "0", "", "");
		db.removeReadingPlanAll();
		app.saveFont(14);
		settings.findViewById(R.id.btn_restore).performClick();
		assertEquals(2, db.getBookMark().size());
		assertEquals("Listen twice", db.getNote("3", "0"));
		assertEquals("5", db.getReadingPlanSelected().get(0).getId());
		assertEquals(22, app.getFont());
		// Restore also updates the open screen: the font spinner shows 22 without reopening.
		assertEquals("22", ((Spinner) settings.findViewById(R.id.spn_font)).getSelectedItem());
	}

	@Test
	public void restoreOfAFileThatIsNoBackupChangesNothing() throws Exception {
		SettingActivity settings = start(SettingActivity.class);
		settings.findViewById(R.id.btn_backup).performClick();
		// Overwrites the fresh backup with truncated JSON, then changes data after it, so any
		// partial restore would show.
		Files.write(ExportImportUtil.getInstance(app).getBackupFile().toPath(), "{\"DataList\": [ this is not a backup".getBytes("UTF-8"));
		db.updateFavDel("Chapter", "id", 1, 1, "2026-12-01 10:00");
		db.updateNote("3", "0", "Keep me", "2026-12-03 12:00");
		app.saveFont(22);
		int toasts = ShadowToast.shownToastCount();
		settings.findViewById(R.id.btn_restore).performClick();
		// Exactly one new toast, the rejection.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Your selected file does not supported.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getBookMark().size());
		assertEquals("Keep me", db.getNote("3", "0"));
		assertEquals(22, app.getFont());
	}

	@Test
	public void chosenFontAndNightModeShowOnThePage() throws Exception {
		SettingActivity settings = start(SettingActivity.class);
		((Spinner) settings.findViewById(R.id.spn_font)).setSelection(5);
		((CheckBox) settings.findViewById(R.id.chk_night)).performClick();
		// Spinner position 5 gives font 24 and the night checkbox gives white text; both are
		// checked on MainActivity's first page after going back.
		idle();
		settings.onBackPressed();
		MainActivity main = (MainActivity) follow(started());
		assertTrue(page(main).contains("color: #ffffff"));
		// Tag myview0 is the first page's view, the same tag page() builds for current item 0.
		WebView web = main.content_pager.findViewWithTag("myview0").findViewById(R.id.content_web);
		assertEquals(24, web.getSettings().getDefaultFontSize());
	}
}
