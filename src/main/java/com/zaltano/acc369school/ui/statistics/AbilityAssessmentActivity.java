/*
 * Hosts one AbilityAssessmentFragment under the subject filter, passes it the current subject id
 * and hides its single untitled tab.
 */
package com.zaltano.acc369school.ui.statistics;

import android.os.Bundle;
import android.view.View;

import com.zaltano.acc369school.ui.base.BaseFilterSubjectActivity;

/**
 * @description 能力评估页面
 */
public class AbilityAssessmentActivity extends BaseFilterSubjectActivity {

	@Override
	protected Class[] getFragmentClasses() {
		return new Class[] { AbilityAssessmentFragment.class };
	}

	@Override
	protected String[] getTitles() {
		return new String[]{""};
	}

	@Override
	protected Bundle createFragmentArgs(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("subjectId", currentSubjectId);
		return bundle;
	}

	@Override
	protected View getTabView(int i) {
		View view = super.getTabView(i);
		// With only one page there is nothing to switch to, so the tab view is hidden.
		view.setVisibility(View.GONE);
		return view;
	}

}
