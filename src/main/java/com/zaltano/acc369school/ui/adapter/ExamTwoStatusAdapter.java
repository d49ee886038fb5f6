/*
 * Like the three-way exam status adapter, but it folds the not-started code into in progress. The
 * result is at most two known labels plus an unknown one. loadItems runs from the parent
 * constructor, filling data with distinct labels and statusMap with the codes behind each label.
 * Input u, s, s, for example, yields two rows whose code lists are u, n, a and s, e.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 考试只有两种状态，进行中和已结束
 */
public class ExamTwoStatusAdapter extends StatusGroupAdapter {
    protected static final String IN_PROGRESS = "进行中";
    protected static final String FINISHED = "已结束";

    /**
     * No initializers here, so the lists assigned in loadItems during the parent constructor
     * remain in these fields afterwards.
     */
    List<String> inProgressIds;
    List<String> finishedIds;
    public ExamTwoStatusAdapter(Context context, List<String> status) {
        super(context, status);
    }

    /**
     * 依据状态编码加载
     *
     * @param status 待加载的状态编码列表
     */
    @Override
    protected void loadItems(List<String> status) {
        // 筛选出状态的类型
        Set<String> items = new HashSet<>();
        inProgressIds = new ArrayList<>();
        finishedIds = new ArrayList<>();

        // u is counted as in progress in this adapter.
        inProgressIds.add("u");
        inProgressIds.add("n");
        inProgressIds.add("a");
        finishedIds.add("s");
        finishedIds.add("e");

        for (int i = 0; i < status.size(); i++) {
            switch (status.get(i)) {
                case "u":
                case "n":
                case "a":
                    items.add(IN_PROGRESS);    // 进行中
                    if (!statusMap.containsKey(IN_PROGRESS)) {
                        statusMap.put(IN_PROGRESS, inProgressIds);
                    }
                    break;
                case "s":
                case "e":
                    items.add(FINISHED);      // 已结束
                    if (!statusMap.containsKey(FINISHED)) {
                        statusMap.put(FINISHED, finishedIds);
                    }
                    break;
                // Any other code adds the unknown label with an empty code list.
                default:
                    items.add(UNKNOWN_STATUS);
                    statusMap.put(UNKNOWN_STATUS, new ArrayList<String>());
                    break;
            }
        }

        // Label order comes from the HashSet, not from the input order.
        data.clear();
        data.addAll(items);

    }
}
