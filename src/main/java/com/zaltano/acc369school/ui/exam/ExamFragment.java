/*
 * Configures the filtered paper list for exams: it sets the filter keyword "e" and the exam empty
 * hint, supplies the exam status adapter, and opens a job paper when a row is tapped.
 */
package com.zaltano.acc369school.ui.exam;

import android.view.View;
import android.widget.AdapterView;

import app.nav.PaperNavigator;

import app.util.ToastUtil;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369school.ui.adapter.ExamStatusAdapter;
import com.zaltano.acc369school.ui.adapter.StatusGroupAdapter;

import java.util.List;

public class ExamFragment extends BaseFilterPaperListFragment {

	@Override
	protected void initParams() {
		super.initParams();
		keyword = "e";
		emptyHint = getString(com.zaltano.acc369school.R.string._exam);
	}

	@Override
	protected StatusGroupAdapter createStateAdapter(List<String> items) {
		return new ExamStatusAdapter(mActivity, items);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The items index comes from the row view's tag, not from the click position.
		int pos = (Integer) view.getTag();
		JobInfoBean job = items.get(pos);
		boolean readOnly = false;
		// States "e" and "s" open read-only, "u" shows a not-started toast and opens nothing, and
		// any other state opens the paper editable with request code 0.
		if ("e".equals(job.state)) {
			readOnly = true;
		} else if ("u".equals(job.state)) {
			ToastUtil.showToast(mActivity, "考试尚未开始");
			return;
		} else if ("s".equals(job.state)) {
			readOnly = true;
		}
		PaperNavigator.startJobPaper(mActivity, job.subjectId, job.jobId, job.paperId,
				job.cardId, job.jobName, job.useFor, readOnly, 0);
	}
}
