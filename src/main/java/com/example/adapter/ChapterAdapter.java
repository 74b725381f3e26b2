package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.item.ItemChapter;
import com.quarovik.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chapter titles. filter works on the list that the activity handed in, so the activity's positions
 * keep matching the rows shown.
 */
public class ChapterAdapter extends ArrayAdapter<ItemChapter> {
	private final int layout;
	private final List<ItemChapter> list;
	private final List<ItemChapter> all;

	public ChapterAdapter(Context context, int layout, List<ItemChapter> list) {
		super(context, layout, list);
		this.layout = layout;
		this.list = list;
		all = new ArrayList<>(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		((TextView) row.findViewById(R.id.txt_chapter)).setText(getItem(position).getTitle());
		return row;
	}

	/** Keeps the chapters whose title contains text, ignoring case; empty text keeps them all. */
	public void filter(String text) {
		String wanted = text.toLowerCase(Locale.getDefault());
		list.clear();
		for (ItemChapter item : all) {
			if (item.getTitle().toLowerCase(Locale.getDefault()).contains(wanted))
				list.add(item);
		}
		notifyDataSetChanged();
	}
}
