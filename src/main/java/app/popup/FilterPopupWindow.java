/*
 * Extends MenuPopup for the filter-bar drop-down, passing the activity, option adapter and item
 * listener straight to MenuPopup with nothing added.
 */
package app.popup;

import android.app.Activity;
import android.widget.BaseAdapter;

import popup.MenuPopup;

import com.zaltano.acc369school.ui.bar.topbarChoice.TopbarItemListener;

/**
 * 列表上方筛选栏的下拉选项，弹在整个筛选栏下方。
 */
public class FilterPopupWindow extends MenuPopup {

    public FilterPopupWindow(Activity activity, BaseAdapter adapter, TopbarItemListener listener) {
        super(activity, adapter, listener);
    }
}
