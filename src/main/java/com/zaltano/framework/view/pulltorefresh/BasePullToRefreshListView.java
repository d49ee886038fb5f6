/*
 * A subclass of the PullToRefresh library's list view that only forwards both constructors and
 * leaves all behavior to the library.
 */
package com.zaltano.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 项目中使用的下拉刷新/上拉加载列表（PullToRefresh 库）。
 */
public class BasePullToRefreshListView extends PullToRefreshListView {

    public BasePullToRefreshListView(Context context) {
        super(context);
    }

    public BasePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
