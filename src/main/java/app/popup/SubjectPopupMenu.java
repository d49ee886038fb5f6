/*
 * Extends MenuPopup for the title-bar subject or course-tag menu, passing activity, adapter and
 * listener to MenuPopup unchanged and adding nothing.
 */
package app.popup;

import android.app.Activity;
import android.widget.BaseAdapter;

import popup.MenuPopup;

import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarItemListener;

/**
 * 标题栏的科目（或课程标签）下拉菜单，交给 TopbarChoice.setMenuPopup。
 */
public class SubjectPopupMenu extends MenuPopup {

    public SubjectPopupMenu(Activity activity, BaseAdapter adapter, TopbarItemListener listener) {
        super(activity, adapter, listener);
    }
}
