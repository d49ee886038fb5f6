/*
 * Expandable video catalog. Group rows use the shared expandable row layout with the course title,
 * its video count and an arrow that follows isExpanded. Child rows are the course's videos, drawn
 * by VideoListAdapter.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ResultVideoInfoList;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.acc369school.R;

import java.util.List;

/**
 * 课程目录：每组一个视频课程（标题、视频数），子项为视频（名称、时长）。
 */
public class CourseCatalogAdapter extends BaseExpandableAdapter<ResultVideoInfoList.VideoCourse> {

    public CourseCatalogAdapter(Context context, List<ResultVideoInfoList.VideoCourse> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // course.list must be non-null; its size also gives the count shown in the group row.
        return list.get(groupPosition).list.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).list.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_listview_item_common, parent, false);
        }
        ResultVideoInfoList.VideoCourse course = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(course.title);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(course.list.size() + "个视频");
        ((ImageView) convertView.findViewById(R.id.iv_tag)).setImageResource(isExpanded
                ? R.drawable.icon_blue_triangle_down : R.drawable.icon_blue_triangle_right);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A throwaway VideoListAdapter over the course's videos is built for each child row only
        // to borrow its getView for that index; the recycled child view is handed to it unchanged.
        return new VideoListAdapter(context, list.get(groupPosition).list).getView(childPosition, convertView, parent);
    }
}
