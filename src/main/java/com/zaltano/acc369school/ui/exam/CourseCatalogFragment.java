/*
 * Shows one course's video catalog as an expandable list of course groups and video children, for
 * the courseId read from the fragment arguments. loadPage sends the request through CourseRequest
 * with videoCourseCallback. That callback shows a loading dialog while fetching and dismisses it
 * on success or error. Tapping a video opens the shared DialogVideo for that video. initParams
 * also logs a course-view statistic.
 */
package com.zaltano.acc369school.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import api.ApiCallback;
import api.CourseRequest;

import app.prefs.UserManager;

import app.util.LoadingDialog;

import app.mvp.ResultCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultVideoInfoList;
import com.zaltano.acc369common.model.bean.VideoBean;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.CourseCatalogAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.acc369school.ui.base.BaseExpandableListViewFragment;
import com.zaltano.acc369school.ui.dialog.DialogVideo;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;

import java.util.List;

public class CourseCatalogFragment extends
		BaseExpandableListViewFragment<ResultVideoInfoList.VideoCourse, ResultVideoInfoList> {
	protected DialogVideo videoDialog = new DialogVideo();
	private String userId;
	private String courseId;
	private static final String TAG = "CourseCatalogFragment";

	@Override
	protected void setRefreshMode() {
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public BaseExpandableListAdapter createAdapter(List<ResultVideoInfoList.VideoCourse> items) {
		return new CourseCatalogAdapter(mActivity, items);
	}

	@Override
	public int parseTotal(ResultVideoInfoList result) {
		// No total is read from the response; the count is always 0.
		return 0;
	}

	@Override
	public void fillItems(List<ResultVideoInfoList.VideoCourse> items, ResultVideoInfoList result) {
		items.addAll(result.result.list);
	}

	@Override
	public void loadPage(int page, int pageSize, ResultCallback<ResultVideoInfoList> callback) {
		if (NetworkUtil.isNetworkAvailable(mActivity)) {
			// Caching is always turned off for this request.
			boolean useCache = false;

			// page, pageSize and the passed callback are unused. Results go to
			// videoCourseCallback, which is built over callback.
			CourseRequest.getInstance().requestVideoCourseList(mActivity, videoCourseCallback, userId, courseId, useCache);
		} else {
			// Offline, no request is made.
			showNetworkError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * This field initializer runs after the base-class constructor. It captures whatever
	 * callback holds at that moment.
	 */
	ApiCallback<ResultVideoInfoList> videoCourseCallback =
			new ApiCallback<ResultVideoInfoList>(callback) {
				@Override
				public void onSuccess(int requestId, ModelInfo result) {
					// handleResult only dismisses the loading dialog and does not read the result.
					handleResult(requestId, (ResultVideoInfoList) result);
				}

				@Override
				public void onGetting() {
					LoadingDialog.show(mActivity, R.string.loading);
				}
				@Override
				public void onError(int requestId, ErrorInfo error) {
					LoadingDialog.dismiss();
					// The error is handed back to the error object itself to handle with the
					// activity.
					error.processErrorCode(mActivity);
				}
				public void handleResult(int requestId, ResultVideoInfoList result) {
					LoadingDialog.dismiss();
				}
			};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// The group index picks the course and the child index picks the video within that
		// course's list.
		VideoBean videoBean = items.get(groupPosition).list.get(childPosition);
		// The same dialog instance is reused for every tap; setVideoParams returns it, so show can
		// be chained.
		videoDialog.setVideoParams(videoBean.videoId, courseId, videoBean.videoName).show(
				mActivity.getFragmentManager(), TAG);
		// Always returns true, so the click counts as consumed.
		return true;
	}

	@Override
	protected void initParams() {
		userId = UserManager.getInstance().getUserId();
		Bundle bundle = getArguments();
		// Without arguments, courseId stays null, and the statistic and later requests receive
		// null.
		if (bundle != null) {
			courseId = bundle.getString("courseId");
			LogUtil.debug(TAG, "courseId:" + courseId);
		}
		UmengStatistics.logCourseView(mActivity, courseId);
	}

	@Override
	protected void setViewInfo(View view) {
		TopbarChoice topbarChoice = (TopbarChoice) view.findViewById(R.id.tb_choice);
		topbarChoice.setVisibility(View.GONE);
	}
}
