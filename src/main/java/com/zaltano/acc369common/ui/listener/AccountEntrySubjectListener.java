/*
 * Callback that hands over the dialog together with the chosen subject string.
 */
package com.zaltano.acc369common.ui.listener;

import android.app.Dialog;

/**
 * 会计分录科目选择的回调
 */
public interface AccountEntrySubjectListener {

    void onSubjectSelected(Dialog dialog, String subject);
}
