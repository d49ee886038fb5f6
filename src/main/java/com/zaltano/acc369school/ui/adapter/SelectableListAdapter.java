/*
 * Base for single-choice text lists: subclasses supply row text through getItemText, and this
 * class draws it in the simple row layout. Rows are white, with left-aligned text and hidden side
 * panels. The row at selectedPosition is drawn with blue text and the rest with the main text
 * colour. Subclasses set context, data and inflater themselves, since getView uses all three.
 */
package com.zaltano.acc369school.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;

public abstract class SelectableListAdapter<T> extends BaseListAdapter<T>  {
	/**
	 * Defaults to 0, so the first row shows as selected until setSelectedPosition is called. A
	 * value outside the data range highlights nothing.
	 */
	protected int selectedPosition;

	/**
	 * Called once per row bind, and also used by subclasses to look up labels by position.
	 */
	public abstract String getItemText(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_simple, null);
		}

		LinearLayout llItem = (LinearLayout) convertView
				.findViewById(R.id.ll_item);
		LinearLayout llLeft = (LinearLayout) convertView
				.findViewById(R.id.ll_left);
		LinearLayout llCenter = (LinearLayout) convertView
				.findViewById(R.id.ll_middle);
		TextView tvContent = (TextView) convertView
				.findViewById(R.id.tv_content);
		LinearLayout llRight = (LinearLayout) convertView
				.findViewById(R.id.ll_right);

		// Background, gravity and visibility are reset on each bind because convertView may be a
		// recycled row.
		llItem.setBackgroundResource(R.color.bg_color_white);

		llLeft.setVisibility(View.GONE);
		llRight.setVisibility(View.GONE);
		llCenter.setGravity(Gravity.LEFT);

		tvContent.setText(getItemText(position));
		if (selectedPosition == position) {
			tvContent.setTextColor(context.getResources().getColor(
					R.color.text_color_blue));
		} else {
			tvContent.setTextColor(context.getResources().getColor(
					R.color.text_color_main));
		}

		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * 设置选中的位置
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
		// Redraws all rows so the previously selected row loses its blue text.
		notifyDataSetChanged();
	}
}
