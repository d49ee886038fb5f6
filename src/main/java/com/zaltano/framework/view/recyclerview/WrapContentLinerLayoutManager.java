/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException, prints it and
 * leaves that pass unfinished instead of crashing.
 */
package com.zaltano.framework.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 纵向 LinearLayoutManager，高度随内容（自动测量）。数据在布局途中被改动时，RecyclerView 会抛出
 * IndexOutOfBoundsException（Inconsistency detected），这里吞掉该次布局，等下一次刷新。
 */
public class WrapContentLinerLayoutManager extends LinearLayoutManager {

    public WrapContentLinerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
