/*
 * Stores the context, an inflater built from it, and a raw, untyped items list for subclasses that
 * create and bind the view holders.
 */
package com.zaltano.acc369common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：保存 context、inflater 和数据列表 items（调用者的列表，不复制）。
 */
public abstract class YsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List items;

    public YsRecyclerAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes a new empty list, so the constructor never leaves items null.
        this.items = items != null ? items : new ArrayList();
    }
}
