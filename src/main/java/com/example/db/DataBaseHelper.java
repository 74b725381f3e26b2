package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.example.item.ItemChapter;
import com.example.item.UpdateCategoryRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

/**
 * The book's SQLite database, created on first use from the SQL data file book.sql in the assets.
 * Table Chapter is keyed id and table SubChapter keyed SubChapterId, with ChapterId naming the
 * parent; both hold title, content and the user columns IsBookMark, bookmarkdate, note and notedate,
 * and Chapter also read (the reading plan). Lists come back as ItemChapter rows (see there).
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DATA_FILE = "book.sql";
	/** Columns id, title, (content slot), isSubChapter, (date slot), filtered by a WHERE clause. */
	private static final String CHAPTERS = "SELECT id, title, %s, '0', %s FROM Chapter WHERE %s ORDER BY id";
	private static final String SUBCHAPTERS = "SELECT SubChapterId, title, %s, ChapterId, %s FROM SubChapter WHERE %s ORDER BY ChapterId, SubChapterId";
	private static final String FOUND = "instr(lower(content), lower(?)) > 0";

	private final Context context;

	public DataBaseHelper(Context context) {
		super(context, "book.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The data file holds one statement per ";" at a line's end.
		try (Scanner statements = new Scanner(context.getAssets().open(DATA_FILE), "UTF-8").useDelimiter(";\\s*\n")) {
			while (statements.hasNext()) {
				String sql = statements.next().trim();
				if (!sql.isEmpty())
					db.execSQL(sql);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + DATA_FILE, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is only version 1.
	}

	private ArrayList<ItemChapter> list(String sql, String... args) {
		ArrayList<ItemChapter> items = new ArrayList<>();
		try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
			while (c.moveToNext())
				items.add(new ItemChapter(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
		}
		return items;
	}

	private static String[] withIds(String term, String[] ids) {
		ArrayList<String> args = new ArrayList<>(Collections.singletonList(term));
		args.addAll(Arrays.asList(ids));
		return args.toArray(new String[0]);
	}

	private static String inIds(String column, String[] ids) {
		return " AND " + column + " IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
	}

	/** Every page in reading order: each chapter row followed by its subchapter rows. */
	public ArrayList<ItemChapter> getContent() {
		return list("SELECT id, title, content, '0', '', id AS chapter, 0 AS sub FROM Chapter"
				+ " UNION ALL SELECT SubChapterId, title, content, ChapterId, '', ChapterId, SubChapterId FROM SubChapter"
				+ " ORDER BY chapter, sub");
	}

	/**
	 * The 1-based page position of a key: a chapter's id, or a subchapter's parent id followed by its
	 * own id as text ("3" and "12" give "312"). 0 when no page has the key.
	 */
	public int getChapterByPosition(String key) {
		ArrayList<ItemChapter> pages = getContent();
		for (int i = 0; i < pages.size(); i++) {
			ItemChapter page = pages.get(i);
			String pageKey = page.getisSubChapter().equals("0") ? page.getId() : page.getisSubChapter() + page.getId();
			if (pageKey.equals(key))
				return i + 1;
		}
		return 0;
	}

	public String getChapterTitle(String chapterId) {
		try (Cursor c = getReadableDatabase().rawQuery("SELECT title FROM Chapter WHERE id = ?", new String[]{chapterId})) {
			return c.moveToFirst() ? c.getString(0) : "";
		}
	}

	/** The chapters in order; isSubChapter holds the number of their subchapters. */
	public ArrayList<ItemChapter> getChapter() {
		return list("SELECT id, title, content, (SELECT COUNT(*) FROM SubChapter WHERE ChapterId = Chapter.id), '' FROM Chapter ORDER BY id");
	}

	public ArrayList<ItemChapter> getSubChapter(String chapterId) {
		return list(String.format(SUBCHAPTERS, "content", "''", "ChapterId = ?"), chapterId);
	}

	public ArrayList<ItemChapter> getSearchChapter(String term) {
		return list(String.format(CHAPTERS, "content", "''", FOUND), term);
	}

	public ArrayList<ItemChapter> getSearch(String term) {
		return list(String.format(SUBCHAPTERS, "content", "''", FOUND), term);
	}

	public ArrayList<ItemChapter> getSearchChapterOnly(String term, String[] ids) {
		return list(String.format(CHAPTERS, "content", "''", FOUND + inIds("id", ids)), withIds(term, ids));
	}

	public ArrayList<ItemChapter> getSearchOnly(String term, String[] ids) {
		return list(String.format(SUBCHAPTERS, "content", "''", FOUND + inIds("ChapterId", ids)), withIds(term, ids));
	}

	/** A cursor whose first column is the row's bookmark flag. The caller closes it. */
	public Cursor getFav(String table, String column, int id) {
		return getReadableDatabase().rawQuery("SELECT IsBookMark FROM " + table + " WHERE " + column + " = ?", new String[]{String.valueOf(id)});
	}

	public void updateFavDel(String table, String column, int flag, int id, String date) {
		ContentValues values = new ContentValues();
		values.put("IsBookMark", flag);
		values.put("bookmarkdate", date);
		getWritableDatabase().update(table, values, column + " = ?", new String[]{String.valueOf(id)});
	}

	/** Bookmarked chapters, then subchapters, each with its bookmark date. */
	public ArrayList<ItemChapter> getBookMark() {
		ArrayList<ItemChapter> items = list(String.format(CHAPTERS, "''", "bookmarkdate", "IsBookMark = 1"));
		items.addAll(list(String.format(SUBCHAPTERS, "''", "bookmarkdate", "IsBookMark = 1")));
		return items;
	}

	/** Chapters, then subchapters, that have a note; the content slot holds the note. */
	public ArrayList<ItemChapter> getNotes() {
		ArrayList<ItemChapter> items = list(String.format(CHAPTERS, "note", "notedate", "note <> ''"));
		items.addAll(list(String.format(SUBCHAPTERS, "note", "notedate", "note <> ''")));
		return items;
	}

	/** The note of a page, named as MainActivity hands it on: its id and "0" or its parent id. */
	public String getNote(String id, String issub) {
		try (Cursor c = getReadableDatabase().rawQuery("SELECT note FROM " + table(issub) + " WHERE " + key(issub) + " = ?", new String[]{id})) {
			return c.moveToFirst() ? c.getString(0) : "";
		}
	}

	public void updateNote(String id, String issub, String note, String date) {
		ContentValues values = new ContentValues();
		values.put("note", note);
		values.put("notedate", date);
		getWritableDatabase().update(table(issub), values, key(issub) + " = ?", new String[]{id});
	}

	private static String table(String issub) {
		return issub.equals("0") ? "Chapter" : "SubChapter";
	}

	private static String key(String issub) {
		return issub.equals("0") ? "id" : "SubChapterId";
	}

	public int getTotal() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "Chapter");
	}

	public ArrayList<ItemChapter> getReadingPlan() {
		return list(String.format(CHAPTERS, "content", "''", "1"));
	}

	public ArrayList<ItemChapter> getReadingPlanSelected() {
		return list(String.format(CHAPTERS, "content", "''", "read = 1"));
	}

	public void addReadingPlan(String chapterId) {
		setRead(1, "id = ?", chapterId);
	}

	public void removeReadingPlan(String chapterId) {
		setRead(0, "id = ?", chapterId);
	}

	public void removeReadingPlanAll() {
		setRead(0, null);
	}

	private void setRead(int read, String where, String... args) {
		ContentValues values = new ContentValues();
		values.put("read", read);
		getWritableDatabase().update("Chapter", values, where, args);
	}

	/** The user columns of every chapter (with read) or subchapter row, keyed as the backup file is. */
	public JSONArray getBackup(boolean chapters) throws JSONException {
		JSONArray rows = new JSONArray();
		String sql = chapters ? "SELECT id, IsBookMark, bookmarkdate, note, notedate, read FROM Chapter"
				: "SELECT SubChapterId AS id, IsBookMark, bookmarkdate, note, notedate FROM SubChapter";
		try (Cursor c = getReadableDatabase().rawQuery(sql, null)) {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? c.getInt(i) : c.getString(i));
				rows.put(row);
			}
		}
		return rows;
	}

	/** Writes restored user columns back onto their chapter (with read) or subchapter rows. */
	public void restore(ArrayList<UpdateCategoryRecord> records, boolean chapters) {
		for (UpdateCategoryRecord record : records) {
			ContentValues values = new ContentValues();
			values.put("IsBookMark", record.getBookmark());
			values.put("bookmarkdate", record.getBookmarkDate());
			values.put("note", record.getNote());
			values.put("notedate", record.getNoteDate());
			if (chapters)
				values.put("read", record.getRead());
			getWritableDatabase().update(chapters ? "Chapter" : "SubChapter", values,
					(chapters ? "id" : "SubChapterId") + " = ?", new String[]{String.valueOf(record.getId())});
		}
	}
}
