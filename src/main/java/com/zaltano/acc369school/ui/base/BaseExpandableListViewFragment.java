/*
 * Fragment form of the paged, pull-to-refresh expandable list, without a pinned group header.
 * initView binds the adapter from createAdapter to the shared items list and loads page 1. The
 * callback stores the total, replaces or appends rows depending on the refresh mode, notifies the
 * adapter and hides the error view. A data observer toggles the empty view. onLoadError clears the
 * list and shows a retry error view. collapseAllGroups closes every group.
 */
package com.zaltano.acc369school.ui.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.util.ToastUtil;

import app.mvp.ResultCallback;

import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableListViewFragment<T, F extends ModelInfo> extends YsFragment
        implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ErrorViewHelper.OnErrorListener {

    private final static String TAG = "BaseExpandableListViewFragment";
    /**
     * This field is static and not final, so a change applies to every subclass instance. The next
     * page number is derived from it.
     */
    protected static int PAGE_SIZE = 20;
    /**
     * This is the server total from parseTotal. When it is zero or less, pull-up paging stops.
     */
    protected int totalCount = 0;
    /**
     * The adapter holds this same list, so it is cleared and filled in place.
     */
    protected List<T> items = new ArrayList<T>();
    protected BasePullToRefreshExpandableListView listView = null;
    protected BaseExpandableListAdapter adapter = null;
    protected String emptyHint;

    /**
     * onComplete ends the refresh animation for every outcome of the request.
     */
    protected ResultCallback<F> callback = new ResultCallback<F>() {
        @Override
        public void onComplete() {
            finishRefresh();
        }

        @Override
        public void onError(int requestId, ErrorInfo error) {

        }

        @Override
        public void onSuccess(int requestId, F result) {
            try {
                totalCount = parseTotal(result);
                PullToRefreshBase.Mode mode = listView.getCurrentMode();
                LogUtil.debug(TAG, "mode:" + mode + " total:" + totalCount + " size:" + items.size());
                // A pull-up appends the new page. The first load, a pull-down and a retry replace
                // the existing rows.
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                    items.clear();
                }
                fillItems(items, result);
                adapter.notifyDataSetChanged();
                // The error view is hidden here on success, because this fragment's data observer
                // toggles only the empty view.
                ErrorViewHelper.hideErrorView(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pulltorefresh_expandablelistview;
    }

    @Override
    protected void initView(View root) {
        listView = (BasePullToRefreshExpandableListView) root.findViewById(R.id.elv_list);
        // The empty view shows until the adapter first reports rows.
        EmptyViewHelper.showEmptyView(mActivity, emptyHint);
        adapter = createAdapter(items);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setGroupIndicator(null);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.getRefreshableView().setOnChildClickListener(this);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        // notifyDataSetChanged calls this observer, including from the clears in reloadData and
        // onLoadError.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                //如果无数据,显示页面无数据视图
                if (adapter.isEmpty()) {
                    EmptyViewHelper.showEmptyView(mActivity, emptyHint);
                } else {
                    EmptyViewHelper.hideEmptyView(mActivity);
                }
            }
        });
        listView.getRefreshableView()
                .setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Called before the first load, so a subclass override of setRefreshMode applies to that
        // load as well.
        setRefreshMode();
        loadPage(1, PAGE_SIZE, callback);
    }

    /**
     * 设置刷新模式
     */
    protected void setRefreshMode() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * 完成刷新操作
     */
    protected void finishRefresh() {
        LogUtil.debug(TAG, "refreshComplete()...");
        try {
            // onRefreshComplete runs 500 ms after the call, posted to the list.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setData() {

    }

    /*********************************************************
     * 添加共用数据加载即事件处理
     *********************************************************/

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LogUtil.debug(TAG, "onPullDownToRefresh...");
        loadPage(1, PAGE_SIZE, callback);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LogUtil.debug(TAG, "onPullUpToRefresh...");
        int count = getItemCount();
        // Example: total 45 with 40 rows loaded gives page 40/20+1 = 3. A total of 0, or 45 rows
        // loaded, shows the toast and closes the refresh.
        if (totalCount <= 0 || totalCount <= count) {
            ToastUtil.showToast(mActivity, "无更多的数据...");
            finishRefresh();
            return;
        }
        int page = count / PAGE_SIZE + 1;
        page = page < 1 ? 1 : page;
        loadPage(page, PAGE_SIZE, callback);
    }

    @Override
    public void reloadData() {
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage(1, PAGE_SIZE, callback);
    }

    @Override
    public void onLoadError() {
        items.clear();
        adapter.notifyDataSetChanged();
        finishRefresh();
        // The error view is shown and the empty view hidden after notifyDataSetChanged, because
        // the observer shows the empty view as soon as the list is cleared.
        ErrorViewHelper.showErrorView(mActivity, retryClickListener);
        EmptyViewHelper.hideEmptyView(mActivity);
    }

    protected View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            loadPage(1, PAGE_SIZE, callback);
        }
    };

    public int getItemCount() {
        return items.size();
    }

    /**
     * 收起所有的group
     */
    public void collapseAllGroups() {
        // The group count is read from the adapter on each pass, and every group index from 0 up
        // to it is collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.getRefreshableView().collapseGroup(i);
        }
    }

    public abstract BaseExpandableListAdapter createAdapter(List<T> items);

    /**
     * The refresh indicator closes only through callback.onComplete, so an implementation needs to
     * call it.
     */
    public abstract void loadPage(int page, int pageSize, ResultCallback<F> callback);

    /**
     * This returns the total row count across all pages. Pull-up paging stops once items reaches
     * it.
     */
    public abstract int parseTotal(F result);

    /**
     * This adds the page's rows to items. For anything but a pull-up, the list has already been
     * cleared.
     */
    public abstract void fillItems(List<T> items, F result);
}
