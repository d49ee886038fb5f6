/*
 * Grid adapter that returns the prebuilt button for each position and uses the position as its id.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

/**
 * 答题卡一个题型的题号按钮；按钮由答题卡建好，这里原样放进网格。
 */
public class ButtonGridAdapter extends BaseAdapter {

    private final List<Button> buttons;

    public ButtonGridAdapter(Context context, List<Button> buttons) {
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each position always shows its own Button, with its state and
        // listeners kept.
        return buttons.get(position);
    }
}
