/*
 * Pages through a student's homework or exam statistics for one subject. The first initParams call
 * takes useFor, userId and subjectId from the arguments. After that, setSubjectId replaces the
 * single-entry subject list and reloads once the fragment is attached. loadPage sends account,
 * user, useFor, page, rows and the subject list to StudentStatisticsApi. statisticsCallback drives
 * the loading dialog and the empty and error views, and tapping a row opens the paper through
 * PaperNavigator.
 */
package com.zaltano.acc369school.ui.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.LoadingDialog;

import api.ApiCallback;
import api.StudentStatisticsApi;

import app.nav.PaperNavigator;
import app.prefs.UserManager;

import app.mvp.ResultCallback;

import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.acc369common.model.bean.ResultJobStudentStatistics;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.StudentStatisticsAdapter;
import com.zaltano.acc369school.ui.base.BaseFilterSubjectActivity;
import com.zaltano.acc369school.ui.base.BaseListViewFragment;
import com.zaltano.framework.util.NetworkUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * @description 学生学情统计
 */
public class StudentStatisticsFragment extends BaseListViewFragment<JobStudentStatisticsBean, ResultJobStudentStatistics>
		implements BaseFilterSubjectActivity.SubjectIdListener {
	private String useFor;
	private long userId;
	/**
	 * Holds exactly one subject id, because setSubjectId clears it before adding.
	 */
	private List<Integer> subjectIds = new LinkedList<Integer>();
	/**
	 * Arguments are read only on the first initParams call. Later calls keep any values changed
	 * since then through setSubjectId or setUserInfo.
	 */
	private boolean firstLoad = true;
	private String accountId;
	@Override
	protected void initParams() {
		accountId = UserManager.getInstance().getUserId();

		Bundle arg = getArguments();
		if (arg != null && firstLoad) {
			userId = arg.getLong("userId");
			useFor = arg.getString("useFor");

			int subjectId = arg.getInt("subjectId");
			// If mActivity is set and the fragment is added by now, this call also runs
			// reloadData, so a request may start here as well as from setData.
			setSubjectId(subjectId);

			firstLoad = false;
			UmengStatistics.recordStatisticsView(mActivity, subjectId);
		}

		// Any value other than "e", including null, gets the homework hint.
		if ("e".equals(useFor)) {
			emptyHint = "还没发布过考试噢～";
		} else {
			emptyHint = "还没发布过作业噢～";
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Both status views start hidden; onGetting shows the empty view when a request begins.
		ErrorViewHelper.hideErrorView(view);
		EmptyViewHelper.hideEmptyView(view);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_student_statistics;
	}

	@Override
	protected void setViewInfo(View view) {

	}

	@Override
	protected void setData() {
		reloadData();
	}

	public void setUserInfo(String useFor, long userId) {
		this.useFor = useFor;
		this.userId = userId;
	}

	@Override
	public BaseAdapter createAdapter(List<JobStudentStatisticsBean> items) {
		return new StudentStatisticsAdapter(mActivity, items, useFor);
	}

	@Override
	public int parseTotal(ResultJobStudentStatistics result) {
		// Unlike the item count, the total comes from the server response.
		return result.result.total;
	}

	@Override
	public void fillItems(List<JobStudentStatisticsBean> target, ResultJobStudentStatistics source) {
		target.addAll(source.result.list);
	}

	@Override
	public void loadPage(int page, int rows, ResultCallback<ResultJobStudentStatistics> resultCallback) {
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			StudentStatisticsApi.getInstance().getStudentStatistics(mActivity, statisticsCallback, accountId, userId,
					useFor, page, rows, subjectIds, false);
		} else {
			showNetworkError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row index is read from the view's tag, not from position. The adapter must set an
		// Integer tag, because a null tag fails when unboxed.
		int pos = (int) view.getTag();
		JobStudentStatisticsBean model = items.get(pos);
		PaperNavigator.startJobPaper(mActivity, model.subjectId, model.jobId, "", model.cardId, model.jobName,
				model.useFor, true, 0);
	}

	ApiCallback<ResultJobStudentStatistics> statisticsCallback = new ApiCallback<ResultJobStudentStatistics>(
			callback) {

		@Override
		public void onSuccess(int method, ModelInfo model) {
			handleSuccess(method, (ResultJobStudentStatistics) model);
		}

		@Override
		public void onGetting() {
			ErrorViewHelper.hideErrorView(mRootView);
			// The empty view with the hint is shown at the start of every request.
			EmptyViewHelper.showEmptyView(mActivity, emptyHint);
			LoadingDialog.show(mActivity, R.string.loading);
		}

		@Override
		public void onError(int method, ErrorInfo error) {
			LoadingDialog.dismiss();
			error.processErrorCode(mActivity);
		}

		// Not an override; it only closes the loading dialog opened in onGetting.
		public void handleSuccess(int method, ResultJobStudentStatistics model) {
			LoadingDialog.dismiss();

		}

		@Override
		public void onBadLine() {
			super.onBadLine();
			showNetworkError();
		}
	};

	public String getUseFor() {
		return useFor;
	}

	@Override
	public void setSubjectId(int subjectId) {
		subjectIds.clear();
		subjectIds.add(subjectId);
		// Before attachment the new id is only kept for the next load.
		if (mActivity != null && isAdded()) {
			reloadData();
		}
	}

}
