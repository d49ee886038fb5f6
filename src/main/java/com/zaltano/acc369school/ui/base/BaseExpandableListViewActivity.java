/*
 * Base activity for a paged, pull-to-refresh expandable list that pins a copy of the current group
 * header at the top. initView builds the adapter over the shared items list and asks for page 1.
 * The callback stores the total from parseTotal. On a pull-up it appends the rows from fillItems,
 * on any other load it replaces them, and then it notifies the adapter. A data observer switches
 * between the empty and error views. The scroll listener keeps topGroupContainer showing, hiding
 * and shifting the header of whichever group owns the top row. Subclasses supply the adapter, the
 * request and the parsing.
 */
package com.zaltano.acc369school.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import app.util.ToastUtil;

import app.prefs.UserManager;

import app.mvp.ResultCallback;

import app.status.EmptyViewHelper;
import app.status.ErrorViewHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row type kept in items, and F is the ModelInfo result that each page request delivers
 * to callback.
 */
public abstract class BaseExpandableListViewActivity<T, F extends ModelInfo> extends YsActivity
        implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ErrorViewHelper.OnErrorListener {

    private final static String TAG = "BaseExpandableListViewFragment";
    /**
     * This field is static and not final, so a change applies to every subclass instance.
     * onPullUpToRefresh derives the next page number from it.
     */
    protected static int PAGE_SIZE = 20;
    /**
     * When either initialGroup or initialChild is above zero, every successful load expands
     * initialGroup. initialChild only takes part in that test.
     */
    protected int initialGroup;
    protected int initialChild;
    /**
     * This is the total reported by parseTotal. When it is zero or less, pull-up paging stops at
     * once.
     */
    protected int totalCount = 0;
    /**
     * The adapter receives this same list in createAdapter, so loads change it in place rather
     * than replacing it.
     */
    protected List<T> items = new ArrayList<T>();
    protected BasePullToRefreshExpandableListView listView = null;
    protected BaseExpandableListAdapter adapter = null;
    private ExpandableListView expandableListView;
    protected String emptyHint;
    protected String pageTitle;

    private FrameLayout topGroupContainer;
    private View stickyGroupView;
    /**
     * This is the measured size of the last group header seen at the top of the list. The pinned
     * copy is sized from it, and the margin arithmetic uses it.
     */
    private int stickyGroupHeight;
    private int stickyGroupWidth;
    private ViewGroup.LayoutParams stickyLayoutParams;
    /**
     * This value is read once in initView. It is added to the header height when the pinned copy
     * is pushed up.
     */
    private int dividerHeight;
    protected Activity activity;
    protected String userId;

    /**
     * onComplete ends the pull-to-refresh animation whatever the outcome of the request.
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
            // An exception from parseTotal, fillItems or the adapter is caught and printed. When
            // that happens, items may already have been cleared.
            try {
                totalCount = parseTotal(result);
                PullToRefreshBase.Mode mode = listView.getCurrentMode();
                LogUtil.debug(TAG, "mode:" + mode + " total:" + totalCount + " size:" + items.size());
                // The first load, a pull-down and a retry replace the rows. Only a pull-up appends
                // the new page after the existing ones.
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                    items.clear();
                }
                fillItems(items, result);
                adapter.notifyDataSetChanged();
                // For example, initialGroup 0 with initialChild 3 passes this test, so group 0
                // expands after each load.
                if (initialGroup > 0 || initialChild > 0) {
                    listView.getRefreshableView().expandGroup(initialGroup);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * On each scroll event it finds the group that owns the row at the list's top edge. It then
     * shows that group's header in topGroupContainer and moves it with a negative top margin, so
     * the next group's header appears to push it up.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        //滚动状态改变时调用
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /*滚动时一直调用
        * 参数：
        * firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
        * visibleItemCount:当前能看见的列表项个数（小半个也算）
        * totalItemCount:列表项共数
        * */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // This is the flat position of the row under the top-left corner. It is turned into a
            // packed group/child position just below.
            int firstPosotion = view.pointToPosition(0, 0);
            if (adapter == null) {
                //空列表处理
                topGroupContainer.setVisibility(View.GONE);
                return;
            }
            long firstVisiblePostion = expandableListView.getExpandableListPosition(firstPosotion);
            int firstVisibleChild = ExpandableListView.getPackedPositionChild(firstVisiblePostion);
            int groupPos = ExpandableListView.getPackedPositionGroup(firstVisiblePostion);
            boolean isGroupExpanded = expandableListView.isGroupExpanded(groupPos);
            if (groupPos == AdapterView.INVALID_POSITION) {
                return;
            }
            //没有展开，不显示悬浮组
            if (!isGroupExpanded) {
                topGroupContainer.setVisibility(View.GONE);
                return;
            }

            /*
            * 查找到第一个显示的组的position，同时获取高度值
            * */
            if (firstVisibleChild == AdapterView.INVALID_POSITION) {
                // 获取组视图的尺寸
                View firstVisibleGroup = expandableListView.getChildAt(0);
                // The child index is invalid, so the top row is the group header itself. Its
                // measured size and layout params are kept for sizing the pinned copy.
                stickyGroupHeight = firstVisibleGroup.getMeasuredHeight();
                stickyGroupWidth = firstVisibleGroup.getMeasuredWidth();
                stickyLayoutParams = firstVisibleGroup.getLayoutParams();
            }
            // With no group header measured yet (a child row was at the top from the first), the
            // pinned copy can't be sized; it shows once a group header has been at the top.
            if (stickyLayoutParams == null) {
                return;
            }
            /*
            * 换组与第一次展示时执行
            * */
            if (stickyGroupView == null
                    || groupPos != (Integer) (stickyGroupView.getTag())) {
                //取得每个组对应group的view
                stickyGroupView = adapter.getGroupView(groupPos, true,
                        stickyGroupView, topGroupContainer);
                // The tag records which group the pinned view shows. The view is rebuilt only when
                // the top group differs from this tag, and the old view is passed to getGroupView
                // for reuse.
                stickyGroupView.setTag(groupPos);
                // Tapping the pinned copy collapses the group it shows.
                stickyGroupView.setOnClickListener(groupClickListener);

                //如果group的view不在stickyGroup
                if (-1 == topGroupContainer.indexOfChild(stickyGroupView)) {
                    //设置大小
                    stickyLayoutParams.height = stickyGroupHeight;
                    stickyLayoutParams.width = stickyGroupWidth;
                    stickyGroupView.setLayoutParams(stickyLayoutParams);
                    //添加到stickyGroup
                    topGroupContainer.removeAllViews();
                    // The container holds only the pinned copy, so any earlier view is removed
                    // first. This branch runs only when the view is not already a child.
                    topGroupContainer.addView(stickyGroupView);
                    topGroupContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }
            }
            /*
            * 计算悬浮组下方条目的顶部位置
            * */
            int heightTarget = stickyGroupHeight;
            // heightTarget becomes the top of the row that lies under the pinned header's bottom
            // edge. It stays at the header height when no row is there.
            int positionBelowHeader = expandableListView.pointToPosition(0, stickyGroupHeight);
            if (positionBelowHeader != AdapterView.INVALID_POSITION) {
                heightTarget = expandableListView
                        .getChildAt(
                                positionBelowHeader
                                        - expandableListView.getFirstVisiblePosition())
                        .getTop();
            }

            // 悬浮组下方条目所在的组
            int groupBelowHeader = ExpandableListView.getPackedPositionGroup(
                    expandableListView.getExpandableListPosition(positionBelowHeader));

            int marginTop = heightTarget;

            LogUtil.info("devuser", "firstVisibleItem:" + firstVisibleItem + ",showHeight:" + heightTarget + ",groupPos:" + groupPos + "," + isGroupExpanded);
            // At list position 0, with the row below starting exactly at the header height, the
            // real header sits in place, so the copy is hidden.
            if (firstVisibleItem == 0 && heightTarget == stickyGroupHeight) {
                topGroupContainer.setVisibility(View.GONE);
            } else {
                topGroupContainer.setVisibility(View.VISIBLE);
                // The row under the copy still belongs to the same group, so no other header is
                // pushing it and it stays fully shown.
                if (groupBelowHeader == groupPos) {
                    marginTop = stickyGroupHeight;
                }

                /*
                 * 动态地设置margin, 从而达到位移stickyGroup的效果
                 * */
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) topGroupContainer
                        .getLayoutParams();
                // Example: header 60, divider 1, and the next group's header top at 40 gives
                // -(60+1-40) = -21, so the copy slides up 21 px. The same group gives -(60+1-60) =
                // -1.
                marginTop = -(stickyGroupHeight + dividerHeight - marginTop);
                // The layout params are reapplied only on a change, which avoids a layout request
                // on every scroll event.
                if (marginParams.topMargin != marginTop) {
                    marginParams.topMargin = marginTop;
                    topGroupContainer.setLayoutParams(marginParams);
                }
            }
        }
    };

    View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group comes from the pinned view's tag, which the scroll listener sets to the
            // group it shows.
            int groupPosition = (Integer) stickyGroupView.getTag();
            expandableListView.collapseGroup(groupPosition);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pulltorefresh_expandablelistview;
    }

    @Override
    protected void initParams() {
        activity = this;
        userId = UserManager.getInstance().getUserId();
        Intent intent = getIntent();
        // The title comes from the "title" extra and is null when the extra is absent.
        pageTitle = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        topGroupContainer = (FrameLayout) findViewById(R.id.fl_top_group);
        listView = (BasePullToRefreshExpandableListView) findViewById(R.id.elv_list);
        expandableListView = listView.getRefreshableView();
        expandableListView.setOnScrollListener(scrollListener);

        // The empty view is shown before any data arrives. The observer below hides it once the
        // adapter has rows.
        EmptyViewHelper.showEmptyView(activity, emptyHint);
        adapter = createAdapter(items);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setGroupIndicator(null);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.getRefreshableView().setOnChildClickListener(this);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setAdapter(adapter);

        dividerHeight = expandableListView.getDividerHeight();

        // notifyDataSetChanged calls this observer, including from the clears in reloadData and
        // onLoadError.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                //如果无数据,显示页面无数据视图
                if (adapter.isEmpty()) {
                    EmptyViewHelper.showEmptyView(activity, emptyHint);
                } else {
                    EmptyViewHelper.hideEmptyView(activity);
                    ErrorViewHelper.hideErrorView(activity);
                }
            }
        });
        listView.getRefreshableView()
                .setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This is called before the first load, so a subclass override of setRefreshMode applies
        // to that load too.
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
            // onRefreshComplete is posted to run 500 ms later on the list, not at once. A failure
            // to post is caught and printed.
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
        // Example: total 60 with 45 rows loaded gives page 45/20+1 = 3. With 60 rows loaded, or a
        // total of 0, a toast is shown and the refresh closes.
        int count = getItemCount();
        if (totalCount <= 0 || totalCount <= count) {
            ToastUtil.showToast(activity, "无更多的数据...");
            finishRefresh();
            return;
        }
        int page = count / PAGE_SIZE + 1;
        page = page < 1 ? 1 : page;
        loadPage(page, PAGE_SIZE, callback);
    }

    @Override
    public void onLoadError() {
        items.clear();
        adapter.notifyDataSetChanged();
        finishRefresh();
        // The error view is shown after notifyDataSetChanged, and the empty view is hidden after
        // it. This matters because the observer shows the empty view as soon as the list is
        // cleared.
        ErrorViewHelper.showErrorView(this, retryClickListener);
        EmptyViewHelper.hideEmptyView(this);
    }

    protected View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Retry asks for page 1 again with the shared callback.
            loadPage(1, PAGE_SIZE, callback);
        }
    };

    @Override
    public void reloadData() {
        // The adapter is told at once, so the list never lays out rows that are gone.
        items.clear();
        adapter.notifyDataSetChanged();
        loadPage(1, PAGE_SIZE, callback);
    }


    @Override
    protected void setData() {
    }



    public int getItemCount() {
        return items.size();
    }

    /**
     * The adapter receives the live items list, which the callback fills and clears.
     */
    public abstract BaseExpandableListAdapter createAdapter(List<T> items);

    /**
     * The refresh indicator closes through callback.onComplete, so an implementation needs to call
     * it.
     */
    public abstract void loadPage(int page, int pageSize, ResultCallback<F> callback);
    
    /**
     * This returns the total row count across all pages. Paging stops once items reaches it.
     */
    public abstract int parseTotal(F result);
    
    /**
     * This adds the page's rows to items. For anything but a pull-up, the list has already been
     * cleared.
     */
    public abstract void fillItems(List<T> items, F result);
}
