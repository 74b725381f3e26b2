package com.example.item;

/**
 * One row of the book: a page, a list entry or a search result. isSubChapter is "0" for a chapter
 * page and the parent chapter id for a subchapter page; in the chapter list it is "0" for a chapter
 * without subchapters. date is the bookmark or note date where a list shows one, else "".
 */
public class ItemChapter {
	private final String id;
	private final String title;
	private final String content;
	private final String isSubChapter;
	private final String date;

	public ItemChapter(String id, String title, String content, String isSubChapter, String date) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.isSubChapter = isSubChapter;
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getisSubChapter() {
		return isSubChapter;
	}

	public String getDate() {
		return date;
	}
}
