/*
 * Keeps the two-level choice menu's state in static fields shared by every adapter, and each new
 * instance takes over as expandableAdapter. Subclasses supply the title and the click handling.
 * isChecked answers from the shared choices list and returns false when that list is empty.
 */
package com.zaltano.acc369school.ui.menu.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择菜单的数据。最近创建的选择适配器成为 expandableAdapter，GroupChoiceAdapter 与
 * ChildChoiceAdapter 都委托给它；choices 是已选中的（组, 子项），selectedIndex 指向正在查看的那一项。
 */
public abstract class BaseChoiceAdapter extends BaseExpandableListAdapter {

    public static BaseExpandableListAdapter expandableAdapter;
    public static List<Choice> choices = new ArrayList<Choice>();
    public static int selectedIndex;

    public static class Choice {
        public int groupPosition;
        public int childPosition;
    }

    public BaseChoiceAdapter() {
        // The last constructed adapter wins. An earlier instance stays usable, but the shared
        // field no longer points to it.
        expandableAdapter = this;
    }

    /** 菜单标题 */
    public abstract String getTitle();

    /** 点选了某组的某个子项 */
    public abstract void onChoiceClick(int groupPosition, int childPosition);

    /** 该子项是否已选中 */
    public boolean isChecked(int groupPosition, int childPosition) {
        for (Choice choice : choices) {
            if (choice.groupPosition == groupPosition && choice.childPosition == childPosition) {
                return true;
            }
        }
        return false;
    }
}
