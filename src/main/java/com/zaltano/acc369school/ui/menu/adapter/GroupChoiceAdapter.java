/*
 * Exposes the groups of BaseChoiceAdapter's static expandable adapter as a flat list. It passes
 * count, items, ids and row views through to that adapter, so the same group rows can be shown in
 * a plain list.
 */
package com.zaltano.acc369school.ui.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class GroupChoiceAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return BaseChoiceAdapter.expandableAdapter.getGroupCount();
	}

	@Override
	public Object getItem(int position) {
		return BaseChoiceAdapter.expandableAdapter.getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return BaseChoiceAdapter.expandableAdapter.getGroupId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view tagged with another adapter is discarded, so getGroupView builds a fresh
		// row. Each returned view is then tagged with the current adapter for the next check.
		if (convertView != null && convertView.getTag() != BaseChoiceAdapter.expandableAdapter) {
			convertView = null;
		}
		// isExpanded is always passed as true.
		convertView = BaseChoiceAdapter.expandableAdapter.getGroupView(position, true, convertView, parent);
		convertView.setTag(BaseChoiceAdapter.expandableAdapter);
		return convertView;
	}
}
