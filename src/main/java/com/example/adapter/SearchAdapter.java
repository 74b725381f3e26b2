/*
 * Shows each search result as its title and a plain-text excerpt of up to 120 characters, starting
 * about 40 characters before the first match of the search term; the content's HTML is turned to
 * text first.
 */
package com.example.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.item.ItemChapter;
import com.quarovik.R;

import java.util.List;
import java.util.Locale;

/**
 * Search results: each row shows the page's title and the stretch of its text where the term is.
 */
public class SearchAdapter extends ArrayAdapter<ItemChapter> {
	private final int layout;
	private final String term;

	public SearchAdapter(Context context, int layout, List<ItemChapter> list, String term) {
		super(context, layout, list);
		this.layout = layout;
		// The term is lowercased once here, so each getView only has to lowercase the row's text
		// before comparing.
		this.term = term.toLowerCase(Locale.getDefault());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		ItemChapter item = getItem(position);
		String text = Html.fromHtml(item.getContent()).toString();
		// With the match at index 100, the excerpt runs from 60 to 180; a match before index 40,
		// or no match at all (indexOf gives -1), starts the excerpt at 0.
		int from = Math.max(0, text.toLowerCase(Locale.getDefault()).indexOf(term) - 40);
		((TextView) row.findViewById(R.id.txt_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.txt_text)).setText(text.substring(from, Math.min(text.length(), from + 120)).trim());
		return row;
	}
}
