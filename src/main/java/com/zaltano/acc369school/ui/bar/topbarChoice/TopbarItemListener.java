/*
 * Callback contract for top-bar menu item taps and menu dismissal.
 */
package com.zaltano.acc369school.ui.bar.topbarChoice;

import android.view.View;
import android.widget.AdapterView;

public interface TopbarItemListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
    void onDismiss();
}
