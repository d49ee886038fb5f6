/*
 * Shares one callback and one items list with its adapter. Each reply stores the total, is passed
 * to fillItems and then notifies the adapter, and an observer on the adapter switches the empty
 * and error views on mRootView. Both pull directions are always enabled, and the indicator ends
 * half a second after each completed request.
 */
package com.zaltano.acc369school.ui.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mvp.ResultCallback;
import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;
import app.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 版的分页列表。子类的布局须含下拉刷新列表 plv_list 与状态视图（view_state）；
 * 其余同 BaseListViewActivity：reloadData() 加载第一页（其结果替换列表，直到上拉），上拉加载下一页。
 */
public abstract class BaseListViewFragment<T, F extends ModelInfo> extends YsFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Static and non-final, and separate from the activity's own PAGE_SIZE.
     */
    protected static int PAGE_SIZE = 20;
    /**
     * 0 until the first reply, so an early pull-up shows no_more_data.
     */
    protected int totalCount = 0;
    protected List<T> items = new ArrayList<T>();
    protected BasePullToRefreshListView listView;
    protected BaseAdapter adapter;
    protected String emptyHint;
    protected boolean refreshing;

    protected ResultCallback<F> callback = new ResultCallback<F>() {
        @Override
        public void onSuccess(int requestId, F result) {
            totalCount = parseTotal(result);
            // Every reply while first pages are asked for replaces the list, so two reloads in
            // flight (a subject set while the page is made) do not add the same rows twice.
            if (refreshing) {
                items.clear();
            }
            // fillItems only appends; the clear above is what turns a reload into a replacement.
            fillItems(items, result);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            finishRefresh();
        }
    };

    protected View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reloadData();
        }
    };

    @Override
    protected void initView(View root) {
        listView = (BasePullToRefreshListView) root.findViewById(R.id.plv_list);
        // This is the same list the callback fills, so a notify alone shows new rows.
        adapter = createAdapter(items);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Runs on each notify, so an initially empty list shows no empty view before the
                // first reply.
                if (adapter.isEmpty()) {
                    EmptyViewHelper.showEmptyView(mRootView, emptyHint);
                } else {
                    EmptyViewHelper.hideEmptyView(mRootView);
                    ErrorViewHelper.hideErrorView(mRootView);
                }
            }
        });
    }

    /** 重新加载第一页 */
    public void reloadData() {
        refreshing = true;
        loadPage(1, PAGE_SIZE, callback);
    }

    protected void finishRefresh() {
        // Guards against a completion that arrives before initView has set listView.
        if (listView != null) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // e.g. a total of 45 with 40 rows asks for more; a total of 40 with 40 rows shows
        // no_more_data and ends the indicator.
        if (totalCount <= items.size()) {
            ToastUtil.showToast(mActivity, R.string.no_more_data);
            finishRefresh();
            return;
        }
        // Switched off before asking, so this next page is appended rather than swapped in.
        refreshing = false;
        // The 1-based page after the rows held: 20 rows / 20 = 1, so page 2 is requested.
        loadPage(items.size() / PAGE_SIZE + 1, PAGE_SIZE, callback);
    }

    public abstract BaseAdapter createAdapter(List<T> items);

    /**
     * Pass the given callback so the reply reaches onSuccess and onComplete.
     */
    public abstract void loadPage(int page, int pageSize, ResultCallback<F> callback);

    public abstract int parseTotal(F result);

    /**
     * Append the reply's rows to items; a reload has already cleared them.
     */
    public abstract void fillItems(List<T> items, F result);
}
