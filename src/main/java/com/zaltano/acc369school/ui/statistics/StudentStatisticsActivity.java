package com.zaltano.acc369school.ui.statistics;

import android.os.Bundle;

import app.prefs.UserManager;

import com.zaltano.acc369school.ui.base.BaseFilterSubjectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 学生作业统计
 */
public class StudentStatisticsActivity extends BaseFilterSubjectActivity {

	private long userId2;
	private List<Bundle> tabArgs = new ArrayList<Bundle>();
	
	@Override
	protected void initParams() {
		super.initParams();
		// Read after super.initParams(), so createFragmentArgs can pass it to both pages.
		userId2 = Long.parseLong(UserManager.getInstance().getUserId());
	}
	
	@Override
	protected Class[] getFragmentClasses() {
		// The same fragment class serves both pages. The "useFor" argument tells them apart: "h"
		// for the first title, "e" for the second. Keep titles in the same order.
		return new Class[] {StudentStatisticsFragment.class,StudentStatisticsFragment.class};
	}

	@Override
	protected String[] getTitles() {
		return new String[]{"作业","考试"};
	}

	@Override
	protected Bundle createFragmentArgs(int position) {
		Bundle bundle = new Bundle();
		if(position==0) {
			bundle.putString("useFor","h");
		}else {
			bundle.putString("useFor","e");
		}
		bundle.putLong("userId", userId2);
		bundle.putInt("subjectId", currentIndex);
		tabArgs.add(bundle);
		return bundle;
	}

	@Override
	protected void selectSubject(int subjectId) {
		// A tab's fragment is made from these arguments when the tab is first shown, which can be
		// after the subject is chosen: they follow the chosen subject.
		for (Bundle bundle : tabArgs) {
			bundle.putInt("subjectId", subjectId);
		}
		super.selectSubject(subjectId);
	}

}
