/*
 * Shows each reading-plan chapter as a CheckedTextView with its title; the adapter sets only the
 * text and leaves the tick state to the ListView's choice mode.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.example.item.ItemChapter;

import java.util.List;

/**
 * The reading plan's rows: each a CheckedTextView with the chapter title, ticked by the list.
 */
public class ReadingPlanAdapter extends ArrayAdapter<ItemChapter> {
	private final int layout;

	public ReadingPlanAdapter(Context context, int layout, List<ItemChapter> list) {
		super(context, layout, list);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The given layout's root view must be a CheckedTextView, or this cast throws
		// ClassCastException.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
		row.setText(getItem(position).getTitle());
		return row;
	}
}
