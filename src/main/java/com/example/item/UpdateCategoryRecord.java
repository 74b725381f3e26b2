package com.example.item;

/**
 * The user columns of one Chapter or SubChapter row, as read back from the backup file. A key that
 * the file leaves out keeps its empty value.
 */
public class UpdateCategoryRecord {
	private int id;
	private int bookmark;
	private String bookmarkDate = "";
	private String note = "";
	private String noteDate = "";
	private int read;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookmark() {
		return bookmark;
	}

	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	public String getBookmarkDate() {
		return bookmarkDate;
	}

	public void setBookmarkDate(String bookmarkDate) {
		this.bookmarkDate = bookmarkDate;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNoteDate() {
		return noteDate;
	}

	public void setNoteDate(String noteDate) {
		this.noteDate = noteDate;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
