/*
 * Shows each feature string as a bulleted line in a plain TextView built in code, with no layout
 * file.
 */
package com.example.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The features that PaidActivity lists, one line each.
 */
public class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<String> list;

	public FeatureAdapter(List<String> list) {
		this.list = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView row = new TextView(parent.getContext());
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// setPadding takes pixels, so the 8 above and below is not scaled by screen density.
		row.setPadding(0, 8, 0, 8);
		// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView,
		// and onBindViewHolder reaches it through itemView.
		return new RecyclerView.ViewHolder(row) { };
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText("\u2022 " + list.get(position));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
