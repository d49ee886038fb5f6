/*
 * Turns a list of raw exam state codes into distinct, human-readable status labels (not started,
 * in progress, finished, unknown) for a selectable list. It also records in the inherited
 * statusMap which codes each label stands for. The parent constructor calls loadItems, so all of
 * this runs before this class's own field initializers. getStatusItems later returns the code list
 * for a chosen row. Codes u map to not started, n and a to in progress, s and e to finished, and
 * anything else to unknown.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 考试的状态
 */
public class ExamStatusAdapter extends StatusGroupAdapter {
    protected static final String NOT_STARTED = "未开始";
    protected static final String IN_PROGRESS = "进行中";
    protected static final String FINISHED = "已结束";

    /**
     * These initializers run after the parent constructor has already called loadItems. After
     * construction the three fields therefore hold fresh empty LinkedLists, while statusMap keeps
     * the ArrayLists filled in loadItems.
     */
    List<String> notStartedIds = new LinkedList<>();
    List<String> inProgressIds = new LinkedList<>();
    List<String> finishedIds = new LinkedList<>();

    public ExamStatusAdapter(Context context, List<String> status) {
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
        notStartedIds = new ArrayList<>();
        inProgressIds = new ArrayList<>();
        finishedIds = new ArrayList<>();

        // Each label's list holds every code it covers, whichever of those codes actually appeared
        // in the input.
        notStartedIds.add("u");
        inProgressIds.add("n");
        inProgressIds.add("a");
        finishedIds.add("s");
        finishedIds.add("e");

        // Duplicate codes are harmless: the set keeps one label, and the map entry is set to the
        // same list.
        for (int i = 0; i < status.size(); i++) {
            switch (status.get(i)) {
                case "u":
                    items.add(NOT_STARTED);   // 未开始
                    // Put without a containsKey check. Since the value is always the same list,
                    // repeated u codes give the same result.
                    statusMap.put(NOT_STARTED, notStartedIds);
                    break;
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
                default:
                    items.add(UNKNOWN_STATUS);
                    // Unknown codes map to an empty list, so selecting that row yields no codes to
                    // filter by.
                    statusMap.put(UNKNOWN_STATUS, new ArrayList<String>());
                    break;
            }
        }

        // Row order follows HashSet iteration, not the order of the input codes. An empty input
        // leaves data empty.
        data.clear();
        data.addAll(items);
    }
}
