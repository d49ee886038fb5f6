/*
 * Supplies the group side of BaseExpandableListAdapter from the list field, uses positions as ids
 * and makes every child selectable. Subclasses must assign context and inflater, since this class
 * has no constructor that does.
 */
package com.zaltano.acc369common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表适配器基类：组数据在 list 中，子类实现子项数、子项与两种视图。
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<T>();

    @Override
    public int getGroupCount() {
        // A subclass may set list to null, and the group count is then 0.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which shift when the data changes, so they are not reported as
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
