/*
 * Builds the drawer rows from Item_Drawer entries by inflating whichever row layout the caller
 * passes, so one adapter serves both the day and night layouts; each row's img_icon takes the
 * item's icon resource and txt_name its title.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.item.Item_Drawer;
import com.quarovik.R;

import java.util.List;

/**
 * The drawer's rows, each with its icon and title, in the day or night row layout.
 */
public class LeftNavAdapter extends ArrayAdapter<Item_Drawer> {
	private final int layout;

	public LeftNavAdapter(Context context, int layout, List<Item_Drawer> list) {
		super(context, layout, list);
		// Kept because getView inflates new rows itself, and the layout must contain img_icon and
		// txt_name or the casts there fail.
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		Item_Drawer item = getItem(position);
		((ImageView) row.findViewById(R.id.img_icon)).setImageResource(item.getIcon());
		((TextView) row.findViewById(R.id.txt_name)).setText(item.getTitle());
		return row;
	}
}
