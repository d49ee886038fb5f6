/*
 * Shows one level of an account subject tree as a RecyclerView list and drills down in place.
 * `selectItem` either replaces the items with a parent subject's children or marks a leaf as
 * selected. `selectedPosition` is the only extra state: `bindItem` shows a right arrow for parents
 * and a blue hook only on the selected leaf. Whenever the list content is replaced,
 * `selectedPosition` is reset to -1, because an index from the old level would mark the wrong row.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.ui.YsRecyclerAdapter;
import com.zaltano.acc369school.R;

import java.util.List;

public class RecyclerAdapterEntrySubjectListItem extends YsRecyclerAdapter {
    /**
     * -1 means no leaf is selected. It holds an index into the current level only.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AdapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public RecyclerAdapterEntrySubjectListItem(Context context, List items) {
        super(context, items);
    }

    public AdapterViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.list_item_simple,
                parent, false);
        return new AdapterViewHolder(convertView);
    }

    public void bindItem(final AdapterViewHolder viewholder, int position) {

        // The visibilities are reset on each bind, because a recycled holder may still carry GONE
        // from an unselected leaf it showed before.
        viewholder.rightLayout.setVisibility(View.VISIBLE);
        viewholder.rightText.setVisibility(View.GONE);

        viewholder.rightIcon.setVisibility(View.VISIBLE);

        AccountBasicChildSubject subject = (AccountBasicChildSubject) items.get(position);
        try {
            viewholder.contentText.setText(subject.name);
            // A null or empty child list makes the subject a leaf, which gets the hook icon
            // instead of the arrow.
            if (subject.children != null && subject.children.size() > 0) {
                viewholder.rightIcon.setImageResource(R.drawable.icon_arrow_right);
            } else {
                viewholder.rightIcon.setImageResource(R.drawable.icon_hook_in_circle_blue);
                if (selectedPosition == position) {
                    viewholder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    viewholder.rightIcon.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 点击科目：有下级科目则展开下级，否则选中该科目
     */
    public void selectItem(int position) {
        // `item` is held before `items` is cleared, so its children survive the clear. For
        // example, tapping a parent with 4 children turns the list into those 4 rows with nothing
        // selected.
        AccountBasicChildSubject item = (AccountBasicChildSubject) items.get(position);
        if (item.children != null && item.children.size() > 0) {
            items.clear();
            items.addAll(item.children);
            selectedPosition = -1;
            notifyDataSetChanged();
        } else {
            // A full `notifyDataSetChanged` redraws every row, which hides the hook on the
            // previously selected leaf as well.
            selectedPosition = position;
            notifyDataSetChanged();
        }

    }


    /**
     * A null argument is ignored and the current list stays as it is. Otherwise, the elements are
     * copied into the existing `items` list instead of replacing the list reference.
     */
    public void setItems(List<AccountBasicChildSubject> objects) {
        if (objects != null) {
            selectedPosition = -1;

            items.clear();
            for (AccountBasicChildSubject t : objects) {
                items.add(t);
            }

            notifyDataSetChanged();

        }
    }

    public static class AdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftLayout;

        LinearLayout middleLayout;
        TextView contentText;


        /**
         * 右侧
         */
        LinearLayout rightLayout;
        ImageView rightIcon;
        TextView rightText;

        AdapterViewHolder(View convertView) {
            super(convertView);

            leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_left);

            middleLayout = (LinearLayout) convertView.findViewById(R.id.ll_middle);
            contentText = (TextView) convertView.findViewById(R.id.tv_content);
            rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_right);
            rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);
            rightText = (TextView) convertView.findViewById(R.id.tv_right);
            // The content sits on the left of the middle area.
            middleLayout.setGravity(Gravity.LEFT);
       }

    }


}
