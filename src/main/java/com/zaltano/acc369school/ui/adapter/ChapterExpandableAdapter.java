/*
 * Binds chapters, each holding a list of sections, into an expandable list. Group rows show the
 * chapter name and content plus the error count summed over all its sections; child rows show one
 * section's name, content and own error count. Both row kinds inflate the same layout and reuse
 * `convertView`. The tag icon is shown as a down or right triangle on groups and hidden on
 * children. Child counts and child lookup read the same `list` field the constructor assigns, so
 * changes to the caller's list show up in the rows.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ResourceUtil;

import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableAdapter<ChapterInfo> {

    public ChapterExpandableAdapter(Context context, List<ChapterInfo> datas) {
        // The caller's list is kept by reference rather than copied, so it is the single source
        // for group rows, child rows and counts.
        list = datas;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_listview_item_common, null);
        }
        // The background is set on every group bind, because a recycled view keeps whatever state
        // its earlier bind left on it.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        ChapterInfo info = list.get(groupPosition);

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_title);
        tvName.setText(info.chapterName + " " + info.content);

        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        // Sums `errorNum` over the chapter's sections: sections with 2 and 3 errors show "5错题",
        // and a chapter with an empty section list shows "0错题".
        int errorSum = 0;
        for (SectionInfo sectionInfo : info.sections) {
            errorSum += sectionInfo.errorNum;
        }
        tvNum.setText(errorSum + "错题");
        tvNum.setTextColor(ResourceUtil.getColor(R.color.text_color_main));

        ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
        ivTag.setVisibility(View.VISIBLE);
        // `isExpanded` comes from the list view, so the arrow follows the real expand state rather
        // than any state kept here.
        if (isExpanded) {
            ivTag.setImageResource(R.drawable.icon_blue_triangle_down);
        } else {
            ivTag.setImageResource(R.drawable.icon_blue_triangle_right);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_listview_item_common, null);
        }
        ChapterInfo info = list.get(groupPosition);
        SectionInfo sectionInfo = info.sections.get(childPosition);
        ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
        // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it on child
        // rows.
        ivTag.setVisibility(View.INVISIBLE);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(sectionInfo.sectionName + " " + sectionInfo.content);
        TextView tvNum = (TextView) convertView.findViewById(R.id.tv_num);
        tvNum.setText(sectionInfo.errorNum + " 错题");

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The same `sections` list backs the child count here and the child lookup in
        // `getChildView`, so indices stay in step.
        return list.get(groupPosition).sections.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Out-of-range positions make `getChild` return null instead of throwing; the exception is
        // only printed.
        SectionInfo info = null;
        try {
            info = list.get(groupPosition).sections.get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


}
