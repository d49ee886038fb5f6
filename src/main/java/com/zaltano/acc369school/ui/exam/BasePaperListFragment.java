/*
 * Loads the paper screens' job list page by page through JobListPresenter and hands the base list
 * fragment the total and the items from each ResultJobInfo. Every request is built from
 * subjectIds, keyword and statusFilters, which subclasses rewrite before asking for a reload.
 */
package com.zaltano.acc369school.ui.exam;

import android.view.View;
import android.widget.BaseAdapter;

import app.courselist.JobListPresenter;

import app.prefs.UserManager;

import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import app.status.ErrorViewHelper;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369school.ui.adapter.JobListAdapter;
import com.zaltano.acc369school.ui.base.BaseListViewFragment;
import com.zaltano.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePaperListFragment extends BaseListViewFragment<JobInfoBean, ResultJobInfo> {
    private static final String TAG = "BasePaperListFragment";
    /**
     * loadPage reads these filters on every page request, so changes take effect at the next
     * reloadData.
     */
    protected List<Integer> subjectIds = new ArrayList<>();
    protected List<String> statusFilters = new ArrayList<>();
    protected String userId;
    protected String keyword;

    protected String emptyHint;

    private JobListPresenter jobRequester;

    @Override
    protected void initParams() {
        // userId is read only here, so a subclass overriding initParams must call super before
        // using it.
        jobRequester = new JobListPresenter(mActivity, this);
        userId = UserManager.getInstance().getUserId();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    protected void setViewInfo(View rootView) {
        TopBarHelper.init(rootView);
        // emptyHint stays null unless a subclass sets it before this runs.
        TopBarHelper.setHint(rootView, emptyHint);
    }

    @Override
    protected void setData() {
        reloadData();
    }

    @Override
    public BaseAdapter createAdapter(List<JobInfoBean> data) {
        // Built over the shared items, so items edited in place show up after
        // notifyDataSetChanged.
        return new JobListAdapter(mActivity, items, keyword);
    }

    @Override
    public int parseTotal(ResultJobInfo result) {
        return result.result.total;
    }

    @Override
    public void fillItems(List<JobInfoBean> items, ResultJobInfo result) {
        items.addAll(result.result.list);
    }

    /**
     * Without a network no request is sent and the callback is not called; the error view is shown
     * instead and is hidden again when a later request goes out.
     */
    @Override
    public void loadPage(int page, int pageSize, ResultCallback<ResultJobInfo> callback) {
        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            jobRequester.loadJobs(subjectIds, keyword, statusFilters, page, pageSize, callback);
            ErrorViewHelper.hideErrorView(mRootView);
        }
        else {
            showNetworkError();
        }
    }
}
