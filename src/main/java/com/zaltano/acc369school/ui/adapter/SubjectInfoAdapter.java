/*
 * Shows subjects in a selectable list, using each subject's name as the row text and the parent
 * class for drawing and selection.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltano.acc369common.model.bean.SubjectInfo;

import java.util.List;

/**
 * 功能描述 : 用于展示学科
 */
public class SubjectInfoAdapter extends SelectableListAdapter<SubjectInfo> {

    public SubjectInfoAdapter(Context context, List<SubjectInfo> subjectInfoList) {
        this.context = context;
        this.data = subjectInfoList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public String getItemText(int position) {
        // Row text and parent selection both read this name; a null name gives an empty text view.
        return this.data.get(position).subjectName;
    }
}
