package com.zaltano.acc369common.ui.dialog;

import android.app.DialogFragment;

/**
 * 对话框基类（android.app.DialogFragment，由 Activity.getFragmentManager() 显示）。
 */
public class YsDialogFragment extends DialogFragment {
}
