/*
 * Shows a student's homework and exam statistics as two tabs of the same
 * StudentStatisticsFragment. The "useFor" argument, "h" or "e", tells the tabs apart, and both get
 * the signed-in user's id and the current subject id.
 */
package com.zaltano.acc369school.ui.statistics;

import android.os.Bundle;

import app.prefs.UserManager;

import com.zaltano.acc369school.ui.base.BaseFilterSubjectActivity;

/**
 * @description 学生作业统计
 */
public class StudentStatisticsActivity extends BaseFilterSubjectActivity {

	private long numericUserId;
	
	@Override
	protected void initParams() {
		super.initParams();
		// Runs after the base setup. Long.parseLong throws NumberFormatException if the stored
		// user id is not numeric.
		numericUserId = Long.parseLong(UserManager.getInstance().getUserId());
	}
	
	@Override
	protected Class[] getFragmentClasses() {
		return new Class[] {StudentStatisticsFragment.class,StudentStatisticsFragment.class};
	}

	@Override
	protected String[] getTitles() {
		return new String[]{"作业","考试"};
	}

	@Override
	protected Bundle createFragmentArgs(int position) {
		Bundle bundle = new Bundle();
		// Position 0 is the homework tab and any other position the exam tab, matching the order
		// of getTitles.
		if(position==0) {
			bundle.putString("useFor","h");
		}else {
			bundle.putString("useFor","e");
		}
		bundle.putLong("userId", numericUserId);
		bundle.putInt("subjectId", currentSubjectId);
		return bundle;
	}

}
