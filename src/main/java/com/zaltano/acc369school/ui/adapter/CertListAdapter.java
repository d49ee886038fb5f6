/*
 * Shows certificates in a single-column pick list and maps a row position back to its certificate
 * id. It reuses the simple list row layout but draws its own row. The selected row gets a rounded
 * background with blue text, and other rows get a transparent background with white text. Padding
 * is scaled by the screen density, which is computed once in the constructor. The selected index
 * comes from the inherited selectedPosition, so setSelectedPosition in the parent redraws the
 * highlight.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.CertInfo;
import com.zaltano.acc369school.R;

import java.util.List;

/**
 * 功能描述 : 用于展示证书
 */
public class CertListAdapter extends SelectableListAdapter<CertInfo> {

    /**
     * 使用dp来具体显示长度
     */
    private int paddingPx;

    public CertListAdapter(Context context, List<CertInfo> certInfoList) {
        this.context = context;
        this.data = certInfoList;
        inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Rounds density to whole pixels per dp. Density 1.5 gives (int)2.0 = 2, and density 2.75
        // gives (int)3.25 = 3.
        paddingPx = (int)(this.context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Replaces the parent's getView, so the parent's white item background and left gravity are
     * not applied to these rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_simple, parent, false);
        }

        LinearLayout llLeft = (LinearLayout) convertView.findViewById(R.id.ll_left);
        LinearLayout llRight = (LinearLayout) convertView.findViewById(R.id.ll_right);
        LinearLayout llCenter = (LinearLayout) convertView.findViewById(R.id.ll_middle);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);

        // Side panels are hidden on every call because a recycled row may come from any earlier
        // binding.
        llLeft.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);
        if (position == selectedPosition) {
            llCenter.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
            tvContent.setTextColor(context.getResources().getColor(
                    R.color.text_color_blue));
        } else {
            llCenter.setBackgroundResource(R.color.transparent);
            tvContent.setTextColor(context.getResources().getColor(
                    R.color.white));
        }
        tvContent.setText(data.get(position).certName);
        // The padding is ten times the rounded density, not the density times ten, rounded. At
        // density 1.5 this gives 20 px rather than 15.
        tvContent.setPadding(10 * paddingPx, 10 * paddingPx, 10 * paddingPx, 10 * paddingPx);
        return convertView;
    }

    @Override
    public String getItemText(int position) {
        return data.get(position).certName;
    }

    /**
     * 依据index位置获得certId
     * @param position  所在的位置
     * @return  对应的certId
     */
    public int getCertId(int position){
        // Throws if position is outside data, like the other position lookups.
        return data.get(position).certId;
    }

}
