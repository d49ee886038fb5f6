/*
 * Builds a titled list dialog from the values given to setContent. setContent must be called
 * before the dialog is created, because onCreateDialog reads the fields directly.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;

/**
 * 标题加选项列表的对话框，点选一项回调 listener（which 为序号）并关闭。
 */
public class AlertDialogFragmentSimpleList extends YsDialogFragment {

    private String desc;
    private String[] items;
    private DialogInterface.OnClickListener listener;

    public static AlertDialogFragmentSimpleList newInstance() {
        return new AlertDialogFragmentSimpleList();
    }

    public void setContent(String desc, String[] items, DialogInterface.OnClickListener listener) {
        this.desc = desc;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Tapping an item passes its index in items as which, for example 0 for the first entry.
        return new AlertDialog.Builder(getActivity()).setTitle(desc).setItems(items, listener).create();
    }
}
