/*
 * Every request shares one callback. It stores the total from parseTotal, lets fillItems add rows
 * to the same items list the adapter shows, and then notifies the adapter. An observer on the
 * adapter turns that notify into the empty view, or into hiding the empty and error views. Pulling
 * up derives the next page from items.size().
 */
package com.zaltano.acc369school.ui.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mvp.ResultCallback;
import app.prefs.UserManager;
import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;
import app.util.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页面（ListView 版的 BaseExpandableListViewActivity）。布局 activity_listview：标题栏、
 * 下拉刷新列表 plv_list 和状态视图。setData() 加载第一页，上拉加载下一页；子类提供适配器、请求、
 * 总数与数据填充。refreshing 为 true 时下一次成功的结果替换列表，否则追加。
 */
public abstract class BaseListViewActivity<T, F extends ModelInfo> extends YsActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Static and non-final, so a change applies to every subclass of this activity.
     */
    protected static int PAGE_SIZE = 20;
    /**
     * Starts at 0, so a pull-up before the first reply shows no_more_data.
     */
    protected int totalCount = 0;
    protected List<T> items = new ArrayList<T>();
    protected BasePullToRefreshListView listView;
    protected BaseAdapter adapter;
    protected String emptyHint;
    protected String pageTitle;
    protected String userId;
    protected boolean refreshing;

    protected ResultCallback<F> callback = new ResultCallback<F>() {
        @Override
        public void onSuccess(int requestId, F result) {
            totalCount = parseTotal(result);
            if (refreshing) {
                items.clear();
            }
            // Cleared on the first reply, so later replies append until reloadData runs again.
            refreshing = false;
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
    protected int getContentViewId() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initParams() {
        userId = UserManager.getInstance().getUserId();
        pageTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        listView = (BasePullToRefreshListView) findViewById(R.id.plv_list);
        // The adapter gets the same list the callback fills, so a notify is enough to show new
        // rows.
        adapter = createAdapter(items);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Runs on each notify, so an adapter that starts empty shows no empty view until
                // the first reply.
                if (adapter.isEmpty()) {
                    EmptyViewHelper.showEmptyView(BaseListViewActivity.this, emptyHint);
                } else {
                    EmptyViewHelper.hideEmptyView(BaseListViewActivity.this);
                    ErrorViewHelper.hideErrorView(BaseListViewActivity.this);
                }
            }
        });
        // Hook run last in initView; the default allows pulling both ways.
        setRefreshMode();
    }

    protected void setRefreshMode() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void setData() {
        reloadData();
    }

    /** 重新加载第一页 */
    public void reloadData() {
        refreshing = true;
        loadPage(1, PAGE_SIZE, callback);
    }

    protected void finishRefresh() {
        // onRefreshComplete runs 500 ms later on the list's queue; listView must already be set by
        // initView.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // e.g. a total of 45 with 40 rows loaded still asks for more; a total of 40 with 40 rows
        // shows no_more_data and stops the indicator.
        if (totalCount <= items.size()) {
            ToastUtil.showToast(this, R.string.no_more_data);
            finishRefresh();
            return;
        }
        // The 1-based page after the rows held: 40 rows / 20 = 2, so page 3 is requested.
        loadPage(items.size() / PAGE_SIZE + 1, PAGE_SIZE, callback);
    }

    public abstract BaseAdapter createAdapter(List<T> items);

    /**
     * page starts at 1; pass the given callback so the reply reaches onSuccess and onComplete.
     */
    public abstract void loadPage(int page, int pageSize, ResultCallback<F> callback);

    public abstract int parseTotal(F result);

    /**
     * Add the reply's rows to items; a reload has already cleared them.
     */
    public abstract void fillItems(List<T> items, F result);
}
