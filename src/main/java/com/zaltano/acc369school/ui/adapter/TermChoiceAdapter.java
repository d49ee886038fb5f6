/*
 * Supplies the term choice menu with its title and an expandable group and child structure,
 * drawing rows in the top-bar choice item layout. Four group labels and four child labels are
 * built in the constructor. Every group reports the same four children. Child rows show a fixed
 * text and take their colours from the inherited isChecked: blue text and line when checked, the
 * main colours otherwise. Click handling through onChoiceClick does nothing here.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.menu.adapter.BaseChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class TermChoiceAdapter extends BaseChoiceAdapter{

	private List<String> parentGroups=new ArrayList<String>();
	private List<String> childGroups=new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	
	public TermChoiceAdapter(Context context){
		this.context=context;
		// Builds group labels "parent:0" to "parent:3" and child labels "child0" to "child3".
		for(int i=0;i<4;i++){
			parentGroups.add("parent:"+i);
			childGroups.add("child"+i);
		}
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public String getTitle() {
		return "学期";
	}

	@Override
	public int getGroupCount() {
		// The size of childGroups, which equals the size of parentGroups here (both 4).
		return childGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Ignores groupPosition; every group has the same four children.
		return childGroups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The same child label comes back for any group.
		return childGroups.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.adapter_topbar_choice_multiply_item,null);
		}
		TextView tv_title=((TextView) convertView.findViewById(R.id.tv_title));
		tv_title.setText(parentGroups.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.adapter_topbar_choice_multiply_item,null);
		}
		TextView tv_title=((TextView) convertView.findViewById(R.id.tv_title));
		// Child text is fixed and does not use childGroups.
		tv_title.setText("test");
		View view_bottom_line=convertView.findViewById(R.id.view_bottom_line);
		// Both branches set the text and line colour, so recycled rows never keep a previous
		// checked style.
		if(isChecked(groupPosition, childPosition)){
			tv_title.setTextColor(context.getResources().getColor(R.color.text_color_blue));
			view_bottom_line.setBackgroundColor(context.getResources().getColor(R.color.line_blue));
		}else{
			tv_title.setTextColor(context.getResources().getColor(R.color.text_color_main));
			view_bottom_line.setBackgroundColor(context.getResources().getColor(R.color.line_main));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onChoiceClick(int parentPos, int childPos) {
	}

}
