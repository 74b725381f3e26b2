/*
 * Fills each two-line row of a bookmark or note list from an ItemChapter: the first line holds the
 * title, the second holds the date, with the note above it when the row has one.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.item.ItemChapter;

import java.util.List;

/**
 * The bookmark and note lists: the page's title, then its note (where the row holds one) and date.
 */
public class BookMarkAdapter extends ArrayAdapter<ItemChapter> {
	public BookMarkAdapter(Context context, List<ItemChapter> list) {
		super(context, android.R.layout.simple_list_item_2, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// Bookmark rows carry an empty content slot because getBookMark selects '' there, so they
		// show only the date; note rows show the note, a line break, then the date.
		ItemChapter item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) row.findViewById(android.R.id.text2)).setText(item.getContent().isEmpty() ? item.getDate() : item.getContent() + "\n" + item.getDate());
		return row;
	}
}
