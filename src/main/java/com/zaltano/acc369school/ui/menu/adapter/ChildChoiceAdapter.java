/*
 * Presents the children of the currently chosen group of BaseChoiceAdapter's static expandable
 * adapter as a flat list, passing count, items, ids and views through to it. The group is looked
 * up on every call from the static choices list and selectedIndex. Changing the selection
 * therefore changes what this adapter shows after the next refresh.
 */
package com.zaltano.acc369school.ui.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ChildChoiceAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		return BaseChoiceAdapter.expandableAdapter.getChildrenCount(getSelectedGroup());
	}

	@Override
	public Object getItem(int position) {
		return BaseChoiceAdapter.expandableAdapter.getChild(getSelectedGroup(), position);
	}

	@Override
	public long getItemId(int position) {
		return BaseChoiceAdapter.expandableAdapter.getChildId(getSelectedGroup(), position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are tagged with the expandable adapter that built them. A view built by a
		// different adapter is dropped, so getChildView inflates a fresh one instead of reusing a
		// foreign view.
		if (convertView != null && convertView.getTag() != BaseChoiceAdapter.expandableAdapter) {
			convertView = null;
		}
		// isLastChild is always passed as true.
		convertView = BaseChoiceAdapter.expandableAdapter.getChildView(getSelectedGroup(), position, true, convertView, parent);
		convertView.setTag(BaseChoiceAdapter.expandableAdapter);
		return convertView;
	}

	private int getSelectedGroup() {
		return BaseChoiceAdapter.choices.get(BaseChoiceAdapter.selectedIndex).groupPosition;
	}
}
