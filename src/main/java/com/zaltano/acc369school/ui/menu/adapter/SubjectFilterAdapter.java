/*
 * Flattens a subject list into one filter list, with certificate subjects first and term subjects
 * after. Each subject is labelled with a suffix naming the part it came from.
 */
package com.zaltano.acc369school.ui.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.acc369common.model.bean.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectFilterAdapter extends FilterAdapter {


	private List<SubjectInfo> subjects = new ArrayList<>();
	/**
	 * Marks the boundary between the two parts: positions below it are certificate subjects.
	 */
	private int certSubjectCount;


	public SubjectFilterAdapter(Context context, ResultSubjectInfoList data) {
		inflater = LayoutInflater.from(context);
		certSubjectCount = data.result.certSubjectList.size();
		subjects.addAll(data.result.certSubjectList);
		subjects.addAll(data.result.termSubjectList);
		this.context = context;

	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, and the list does not change after construction.
		return position;
	}

	@Override
	public String getItemTitle(int position) {
		// With 2 certificate and 3 term subjects, positions 0 and 1 get "-考证" and positions 2 to 4
		// get "-专业".
		if (position < certSubjectCount) {
			return subjects.get(position).subjectName + "-考证";
		} else {
			return subjects.get(position).subjectName + "-专业";
		}
	}
}
