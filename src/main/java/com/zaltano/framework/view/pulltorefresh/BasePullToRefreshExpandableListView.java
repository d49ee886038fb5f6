/*
 * A subclass of the PullToRefresh library's expandable list that only forwards both constructors,
 * so layouts and code can name this type.
 */
package com.zaltano.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * 项目中使用的可展开的下拉刷新/上拉加载列表（PullToRefresh 库）。
 */
public class BasePullToRefreshExpandableListView extends PullToRefreshExpandableListView {

    public BasePullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public BasePullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
