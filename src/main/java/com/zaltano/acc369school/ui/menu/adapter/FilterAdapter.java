/*
 * Base for single-choice filter lists. Subclasses supply the items and a title for each position.
 * getView renders every title in one row layout, coloring the selected row blue and the others in
 * the main text color. Subclasses must set context and inflater before rows are drawn, since
 * getView uses both.
 */
package com.zaltano.acc369school.ui.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.acc369school.R;

public abstract class FilterAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	protected int selectedPosition;

	abstract public String getItemTitle(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_filter_item, parent, false);
		}
		TextView content = (TextView) convertView.findViewById(R.id.tv_content);
		content.setText(getItemTitle(position));
		if (selectedPosition == position) {
			content.setTextColor(context.getResources().getColor(R.color.text_color_blue));
		} else {
			content.setTextColor(context.getResources().getColor(R.color.text_color_main));
		}
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		// Notifying redraws the rows, so the old selection loses its color and the new one gains
		// it.
		notifyDataSetChanged();
	}
}
