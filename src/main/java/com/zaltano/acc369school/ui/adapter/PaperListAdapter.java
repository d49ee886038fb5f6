package com.zaltano.acc369school.ui.adapter;

import android.content.Context;

import com.zaltano.acc369common.model.bean.PaperInfo;

import java.util.List;

/**
 * 上机练习的试卷格：试卷名与作答状态，交卷后显示得分。
 */
public class PaperListAdapter extends PaperListAdapter2 {

    public PaperListAdapter(Context context, List<PaperInfo> papers) {
        super(context, papers, "x");
    }
}
