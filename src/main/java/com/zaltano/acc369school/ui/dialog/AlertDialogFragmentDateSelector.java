/*
 * Shows a date picker that opens on today's date. When the user confirms, it hands the picked date
 * to the registered OnDateSelectListener, with the month shifted to start at 1.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;

import java.util.Calendar;

/**
 * 日期选择对话框，默认今天；确定后回调 OnDateSelectListener（月份从 1 开始）。
 */
public class AlertDialogFragmentDateSelector extends YsDialogFragment {

    public interface OnDateSelectListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    private OnDateSelectListener listener;

    public static AlertDialogFragmentDateSelector newInstance() {
        return new AlertDialogFragmentDateSelector();
    }

    public void setListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.getInstance uses the device's default time zone and locale, so the first day
        // shown is the local today.
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // DatePicker months start at 0, so March arrives as 2 and is passed on as 3.
                    // With no listener set, the choice is dropped.
                    listener.onDateSelected(year, month + 1, dayOfMonth);
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
