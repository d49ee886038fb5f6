/*
 * Shows course tags in a single-column pick list with a density-scaled padded row. The selected
 * row gets a rounded background and blue text, while other rows get a transparent background and
 * white text. It mirrors the certificate list adapter, but reads tagName from each result entry.
 * The selection index is the inherited selectedPosition.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ResultCourseTagList;
import com.zaltano.acc369school.R;

import java.util.List;

/**
 * 功能描述 : 用于展示课程标签
 */
public class TagListAdapter extends SelectableListAdapter<ResultCourseTagList.Result> {

    /**
     * 使用dp来具体显示长度
     */
    private int paddingPx;

    public TagListAdapter(Context context, List<ResultCourseTagList.Result> tagList) {
        this.context = context;
        this.data = tagList;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Density rounded to whole pixels per dp. For example, 3.0 becomes 3 and 1.5 becomes 2.
        paddingPx = (int)(this.context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Overrides the parent's drawing, so the parent's white background and left gravity do not
     * apply here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_simple, parent, false);
        }

        LinearLayout llLeft = (LinearLayout) convertView.findViewById(R.id.ll_left);
        LinearLayout llRight = (LinearLayout) convertView.findViewById(R.id.ll_right);
        LinearLayout llCenter = (LinearLayout) convertView.findViewById(R.id.ll_middle);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);

        // Reset on each bind since views are recycled.
        llLeft.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);
        if (position == selectedPosition) {
            llCenter.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
            tvContent.setTextColor(context.getResources().getColor(
                    R.color.text_color_blue));
        } else {
            llCenter.setBackgroundResource(R.color.transparent);
            tvContent.setTextColor(context.getResources().getColor(
                    R.color.white));
        }
        tvContent.setText(data.get(position).tagName);
        // Padding is ten rounded-density units per side: 30 px at density 3, 20 px at 1.5.
        tvContent.setPadding(10 * paddingPx, 10 * paddingPx, 10 * paddingPx, 10 * paddingPx);
        return convertView;
    }

    @Override
    public String getItemText(int position) {
        // Used by the parent and callers for the label; matches the text set in getView.
        return data.get(position).tagName;
    }
}
