/*
 * Base screen for a two-field form. It inflates a shared layout, wires the two ClearEditText
 * inputs with their containers, icons and tip text, and makes both inputs conditions of the
 * confirm button. The activity itself is the button's click listener, so subclasses supply
 * onClick. It registers with the event bus in initParams and unregisters in onDestroy.
 */
package com.zaltano.acc369school.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.EventBusManager;

import app.ui.TopBarHelper;

import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.view.customview.ClearEditText;
import com.zaltano.framework.view.customview.ConditionButton;

public abstract class BaseDoubleInputActivity extends YsActivity implements View.OnClickListener {
    protected String firstValue;
    protected String secondValue;

    protected LinearLayout firstContainer;
    protected LinearLayout secondContainer;
    protected TextView tipView;
    protected ImageView firstIcon;
    protected ImageView secondIcon;
    protected ClearEditText firstInput;
    protected ClearEditText secondInput;
    protected ConditionButton confirmButton;

    @Override
    protected int getContentViewId() {
        return R.layout.common_view_double_input;
    }

    @Override
    protected void initParams() {
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void initView() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.hideRightButtons(this);
        firstContainer = (LinearLayout) findViewById(R.id.ll_first);
        secondContainer = (LinearLayout) findViewById(R.id.ll_second);
        tipView = (TextView) findViewById(R.id.tv_tip);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstInput = (ClearEditText) findViewById(R.id.et_first);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondInput = (ClearEditText) findViewById(R.id.et_second);
        confirmButton = (ConditionButton) findViewById(R.id.btn_confirm);
        // The first input is registered under the NAME mode and the second under the PASSWORD
        // mode, and ConditionButton judges each field by its own mode. Swapping the modes changes
        // how each field is checked.
        confirmButton.addCondition(firstInput, ConditionButton.MODE.NAME);
        confirmButton.addCondition(secondInput, ConditionButton.MODE.PASSWORD);
        confirmButton.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // This undoes the register call in initParams. It runs before super.onDestroy, so the bus
        // drops this activity before teardown continues.
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
