/*
 * Binds a plain ListView, without paging or refresh, to the subclass's adapter, and watches that
 * adapter to toggle the empty view on mRootView.
 */
package com.zaltano.acc369school.ui.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.status.EmptyViewHelper;

import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 不分页的简单列表（布局 fragment_simple_listview：标题栏、列表 lv_list、状态视图）。子类填充 items 后
 * 调用 adapter.notifyDataSetChanged()，列表为空时显示 emptyHint。
 */
public abstract class BaseSimpleListViewFragment<T> extends YsFragment implements AdapterView.OnItemClickListener {

    protected List<T> items = new ArrayList<T>();
    protected BaseAdapter adapter;
    protected String emptyHint;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_simple_listview;
    }

    @Override
    protected void initView(View root) {
        ListView listView = (ListView) root.findViewById(R.id.lv_list);
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Fires only on notify, so an empty list shows no empty view until the first
        // notifyDataSetChanged.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (adapter.isEmpty()) {
                    EmptyViewHelper.showEmptyView(mRootView, emptyHint);
                } else {
                    // The error view is left as it is.
                    EmptyViewHelper.hideEmptyView(mRootView);
                }
            }
        });
    }

    /**
     * Called once from initView with items; the adapter must read that list for a notify to show
     * changes.
     */
    public abstract BaseAdapter createAdapter(List<T> items);
}
