/*
 * Reuses the base chapter adapter's rows and then overwrites tv_num: section rows get
 * answered/total, and chapter rows get those counts summed over their sections.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369school.R;

import java.util.List;

/**
 * 章节练习的章与节：节显示已做题数 / 题数，章显示各节之和。
 */
public class ChapterListAdapter extends ChapterExpandableAdapter {

    public ChapterListAdapter(Context context, List<ChapterInfo> chapters) {
        super(context, chapters);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        // Recomputed on every bind; e.g. sections at 3/10 and 5/8 give 8/18, and a chapter with no
        // sections shows 0/0.
        int answered = 0, total = 0;
        // The chapter's sections list must be non-null here.
        for (SectionInfo section : list.get(groupPosition).sections) {
            answered += section.answerNum;
            total += section.questionSum;
        }
        ((TextView) view.findViewById(R.id.tv_num)).setText(answered + "/" + total);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Text is set after super returns, so it replaces whatever the base adapter put in tv_num.
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        SectionInfo section = list.get(groupPosition).sections.get(childPosition);
        ((TextView) view.findViewById(R.id.tv_num)).setText(section.answerNum + "/" + section.questionSum);
        return view;
    }
}
