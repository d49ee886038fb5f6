/*
 * Shows chapter statistics as groups with their sections as children. Both levels go through
 * bind(), which reuses or inflates the shared row layout and writes the name plus an
 * answered/total count with the right rate. Group rows then set an arrow matching isExpanded,
 * while child rows hide it.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterStatisticsInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.util.List;

/**
 * 能力评估：每章一组，子项为节；显示已答题数与正确率。
 */
public class AbilityAssessmentAdapter extends BaseExpandableAdapter<ChapterStatisticsInfo> {

    /**
     * Fills the base adapter's fields; the list is held by reference, so changes made to it later
     * appear on the next notify.
     */
    public AbilityAssessmentAdapter(Context context, List<ChapterStatisticsInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each chapter's sections list must be non-null; its size is the number of child rows.
        return list.get(groupPosition).sections.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).sections.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterStatisticsInfo chapter = list.get(groupPosition);
        View view = bind(convertView, parent, chapter.chapterName, chapter.answerNum, chapter.questionSum, chapter.rightRate);
        ((ImageView) view.findViewById(R.id.iv_tag)).setImageResource(isExpanded
                ? R.drawable.icon_blue_triangle_down : R.drawable.icon_blue_triangle_right);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        SectionInfo section = list.get(groupPosition).sections.get(childPosition);
        View view = bind(convertView, parent, section.sectionName, section.answerNum, section.questionSum, section.rightRate);
        // INVISIBLE, not GONE, keeps the arrow's space in child rows; bind makes it visible again
        // whenever the view is reused.
        view.findViewById(R.id.iv_tag).setVisibility(View.INVISIBLE);
        return view;
    }

    private View bind(View convertView, ViewGroup parent, String name, int answerNum, int questionSum, double rightRate) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_listview_item_common, parent, false);
        }
        convertView.findViewById(R.id.iv_tag).setVisibility(View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(
                "已答" + answerNum + "/" + questionSum + "  正确率" + ScoreFormatUtil.format(rightRate) + "%");
        return convertView;
    }
}
