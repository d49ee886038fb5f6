/*
 * Shows a message with a left and a right button, and routes both button clicks through one
 * handler to DialogButtonListener. setContent has to be called before the dialog is built, because
 * onCreateDialog reads its fields.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;

/**
 * 提示文字加左右两个按钮的对话框，按钮回调 DialogButtonListener 的 clickLeft / clickRight。
 */
public class AlertDialogFragmentTwoButton extends YsDialogFragment {

    private CharSequence desc;
    private String leftText;
    private String rightText;
    private DialogButtonListener listener;

    public static AlertDialogFragmentTwoButton newInstance() {
        return new AlertDialogFragmentTwoButton();
    }

    public void setContent(CharSequence desc, String leftText, String rightText, DialogButtonListener listener) {
        this.desc = desc;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One shared handler tells the buttons apart by which. The negative button is the left
        // one; every other value, here only the positive button, goes to clickRight.
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener, a click only closes the dialog, which is what AlertDialog
                // buttons do by default.
                if (listener == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.clickLeft((Dialog) dialog);
                } else {
                    listener.clickRight((Dialog) dialog);
                }
            }
        };
        return new AlertDialog.Builder(getActivity()).setMessage(desc)
                .setNegativeButton(leftText, click).setPositiveButton(rightText, click).create();
    }
}
