/*
 * A Button enabled only while every bound EditText passes its mode's check. One shared TextWatcher
 * is added to each bound field, and after any edit it re-checks all fields together.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 只有所有绑定的输入框都满足条件时才可点击的按钮。NAME：去掉首尾空格后非空；PASSWORD：非空。
 */
public class ConditionButton extends Button {

    public enum MODE {
        NAME, PASSWORD
    }

    /**
     * Insertion-ordered map from field to mode; binding a field again keeps one entry with the
     * newer mode.
     */
    private final Map<EditText, MODE> conditions = new LinkedHashMap<EditText, MODE>();

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged reacts, once the edit is applied and getText returns the new
            // text.
            updateEnabled();
        }
    };

    public ConditionButton(Context context) {
        super(context);
    }

    public ConditionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 绑定一个输入框，按钮随其内容启用或禁用 */
    public void addCondition(EditText editText, MODE mode) {
        conditions.put(editText, mode);
        editText.addTextChangedListener(watcher);
        // Checks at once so the state matches the field's current text, not only later edits.
        updateEnabled();
    }

    private void updateEnabled() {
        boolean ok = true;
        for (Map.Entry<EditText, MODE> entry : conditions.entrySet()) {
            String text = entry.getKey().getText().toString();
            // AND-accumulates over all fields. NAME trims before testing the length, so "  " fails
            // NAME but passes PASSWORD.
            ok &= (entry.getValue() == MODE.NAME ? text.trim() : text).length() > 0;
        }
        setEnabled(ok);
    }
}
