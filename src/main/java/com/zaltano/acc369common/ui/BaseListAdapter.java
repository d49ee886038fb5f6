/*
 * Derives the count and item lookup from the data field and uses each position as its item id.
 */
package com.zaltano.acc369common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给 context、inflater、data 赋值并实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data = new ArrayList<T>();

    @Override
    public int getCount() {
        // Null data gives a count of 0, so the list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
