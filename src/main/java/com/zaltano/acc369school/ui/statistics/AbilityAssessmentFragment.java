/*
 * Shows per-chapter ability statistics for one subject in a pull-to-refresh expandable list. The
 * subject id comes first from the "subjectId" argument, then from setSubjectId, which collapses
 * the groups and reloads. loadPage fetches the whole chapter list for the signed-in account
 * through JobApi and ignores its page arguments. assessmentCallback drives the loading dialog,
 * error handling and network error view. Child clicks are switched off.
 */
package com.zaltano.acc369school.ui.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.util.LoadingDialog;

import api.ApiCallback;
import api.JobApi;

import app.prefs.UserManager;

import app.mvp.ResultCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ChapterStatisticsInfo;
import com.zaltano.acc369common.model.bean.ResultChapterStatisticsInfo;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.AbilityAssessmentAdapter;
import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.acc369school.ui.base.BaseExpandableListViewFragment;
import com.zaltano.acc369school.ui.base.BaseFilterSubjectActivity;
import com.zaltano.framework.util.NetworkUtil;

import java.util.List;

public class AbilityAssessmentFragment extends BaseExpandableListViewFragment<ChapterStatisticsInfo, ResultChapterStatisticsInfo> implements BaseFilterSubjectActivity.SubjectIdListener {
    private String accountId;
    /**
     * -1 means no subject has been chosen; loadPage then does nothing.
     */
    protected int subjectId = -1;
    public static final String TAG = "AbilityAssessmentFragment";

    @Override
    protected void initParams() {
        accountId = UserManager.getInstance().getUserId();
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing argument gives 0 rather
            // than -1.
            subjectId = args.getInt("subjectId");
        }
        UmengStatistics.recordAbilityView(mActivity, subjectId);
    }

    @Override
    protected void setRefreshMode() {
        // Pulling is allowed only from the start, so the list can be refreshed but has no pull-up
        // loading.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initView(View mRootView) {
        super.initView(mRootView);
        TopbarChoice tb_choice = (TopbarChoice) mRootView.findViewById(R.id.tb_choice);
        tb_choice.setVisibility(View.GONE);
    }

    @Override
    public BaseExpandableListAdapter createAdapter(List<ChapterStatisticsInfo> items) {
        return new AbilityAssessmentAdapter(mActivity, items);
    }

    @Override
    public int parseTotal(ResultChapterStatisticsInfo result) {
        // Reports how many items are already held, not a count sent by the server.
        return items.size();
    }

    @Override
    public void fillItems(List<ChapterStatisticsInfo> target, ResultChapterStatisticsInfo source) {
        target.addAll(source.result.list);
    }

    @Override
    public void loadPage(int position, int pageSize, ResultCallback<ResultChapterStatisticsInfo> resultCallback) {
        // With no subject chosen the method returns silently, with no request and no error view.
        if (subjectId != -1) {
            if (NetworkUtil.isNetworkAvailable(mActivity)) {
                // The resultCallback argument is not used. The response goes through
                // assessmentCallback, which is built on callback.
                JobApi.getInstance().getChapterStatisticsList(mActivity, assessmentCallback, accountId, subjectId);
            } else {
                showNetworkError();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    ApiCallback<ResultChapterStatisticsInfo> assessmentCallback = new ApiCallback<ResultChapterStatisticsInfo>(callback) {

        @Override
        public void onSuccess(int method, ModelInfo model) {
            handleSuccess(method, (ResultChapterStatisticsInfo) model);
        }

        @Override
        public void onGetting() {
            LoadingDialog.show(mActivity, R.string.loading);
        }

        @Override
        public void onError(int method, ErrorInfo error) {
            LoadingDialog.dismiss();
            error.processErrorCode(mActivity);
        }

        // Not an override; it only closes the loading dialog opened in onGetting.
        public void handleSuccess(int method, ResultChapterStatisticsInfo model) {
            LoadingDialog.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            showNetworkError();
        }
    };

    @Override
    protected void setViewInfo(View mRootView) {
        // Clearing the child listener means the list never calls onChildClick below.
        listView.getRefreshableView().setOnChildClickListener(null);
    }

    /**
     * Stores the id, collapses the groups and loads the chosen subject's chapters.
     */
    @Override
    public void setSubjectId(int newSubjectId) {
        subjectId = newSubjectId;
        // Before the fragment is attached the id is only stored. If arguments exist, initParams
        // later replaces it with the argument value.
        if (mActivity != null) {
            collapseAllGroups();
            reloadData();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * 收起所有的group
     */
    @Override
    public void collapseAllGroups() {
        ExpandableListView expandableListView = listView.getRefreshableView();
        // Collapses one group per entry in items, then lets the base implementation run.
        for (int i = 0; i < items.size(); i++) {
            expandableListView.collapseGroup(i);
        }
        super.collapseAllGroups();
    }
}
