/*
 * Abstract base that draws each entry of a `SelectableListAdapter` as a single text row from
 * `list_item_simple`, hiding the left and right parts. Subclasses supply only `getItemText`. The
 * row at the inherited `selectedPosition` gets a rounded background and blue text, and every other
 * row gets a transparent background and white text.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369school.R;

import java.util.List;

public abstract class SimpleListItemAdapter<T> extends SelectableListAdapter<T> {

    /**
     * The screen density rounded to the nearest whole number, used as a dp-to-pixel factor: 1.5
     * gives 2, 2.75 gives 3 and 0.75 gives 1.
     */
    private final int dpScale;

    public SimpleListItemAdapter(Context context, List<T> data){

        inflater= LayoutInflater.from(context);
        this.data=data;
        this.context=context;
        dpScale = (int) (this.context.getResources().getDisplayMetrics().density + 0.5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView ==null) {
            convertView =  inflater.inflate(R.layout.list_item_simple, parent,false);
        }
        LinearLayout layoutItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
        LinearLayout layoutLeft= (LinearLayout) convertView.findViewById(R.id.ll_left);
        LinearLayout llRight = (LinearLayout) convertView.findViewById(R.id.ll_right);
        LinearLayout llMiddle = (LinearLayout) convertView.findViewById(R.id.ll_middle);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        layoutLeft.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);

        // Both branches set the background and text color, because a recycled view may still carry
        // the selected styling from another row.
        if (position == selectedPosition) {
            llMiddle.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
            tvContent.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        } else {
            llMiddle.setBackgroundResource(R.color.transparent);
            tvContent.setTextColor(context.getResources().getColor(R.color.white));
        }
        tvContent.setText(getItemText(position));
        llMiddle.setGravity(Gravity.LEFT);

        // With `dpScale` 2, the text gets 20px padding on every side, and the row gets 20px
        // horizontal and 10px vertical padding.
        int padding= 10*dpScale;
        tvContent.setPadding(padding,padding,padding,padding);
        int itemPadding = 5*dpScale;
        layoutItem.setPadding(2*itemPadding,itemPadding,2*itemPadding,itemPadding);

        return convertView;
    }


}
