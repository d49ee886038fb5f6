/*
 * Lists `SubjectInfo` entries by `subjectName` through `SimpleListItemAdapter` and maps a row
 * position to its `subjectId`.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;

import com.zaltano.acc369common.model.bean.SubjectInfo;

import java.util.List;

public class SubjectListAdapter extends SimpleListItemAdapter<SubjectInfo> {

    public SubjectListAdapter(Context context, List<SubjectInfo> data) {
        super(context,data);
    }



    @Override
    public String getItemText(int position){

        // Positions at or past `getCount()` return null instead of throwing.
        return position>=getCount()?null:data.get(position).subjectName;
    }



    public int getSubjectId(int position) {

        // Positions at or past `getCount()` return -1 instead of throwing.
        return position>=getCount()?-1:data.get(position).subjectId;
    }
}
