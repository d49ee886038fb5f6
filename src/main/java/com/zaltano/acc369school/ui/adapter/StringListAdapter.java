/*
 * Shows a list of plain strings, each row's text being the string itself, using the parent's
 * selectable row rendering.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 功能描述 : 用于一个列表项为字符串的ListView
 */
public class StringListAdapter extends SelectableListAdapter<String>  {


	public StringListAdapter(Context context, List<String> data) {
		super();

		this.context = context;
		// Keeps the caller's list, so later changes to it appear after notifyDataSetChanged.
		this.data = data;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getItemText(int position) {
		return this.data.get(position);
	}
}
