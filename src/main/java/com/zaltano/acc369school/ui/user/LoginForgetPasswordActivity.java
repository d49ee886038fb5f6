/*
 * Forgot-password screen built on BaseVerifyMsgCodeActivity. The overridden hooks sendVerifyCode
 * and onVerifyCodeEntered forward to verifyPresenter. A verification whose result state is true
 * opens ResetPasswordActivity, carrying the mobile number as the "mobile" extra.
 */
package com.zaltano.acc369school.ui.user;

import android.content.Intent;
import android.view.View;

import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369school.R;

/**
 * 忘记密码
 */

public class LoginForgetPasswordActivity extends BaseVerifyMsgCodeActivity implements View.OnClickListener {
    private String mobile;

    @Override
    protected void setViewInfo() {
        // The left button finishes the screen, the right buttons are hidden, and the confirm
        // button gets a fixed submit label.
        TopBarHelper.setLeftTextResButton(this, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TopBarHelper.hideRightButtons(this);
        TopBarHelper.setTitleResource(this, R.string.forget_password_title);
        confirmButton.setText("提交");
    }

    @Override
    protected void setData() {
    }

    @Override
    public boolean sendVerifyCode(String mobile) {
        verifyPresenter.sendSmsCode(mobile, "p", "y", sendCodeCallback);
        return true;
    }

    @Override
    public void onVerifyCodeEntered(String mobile, String code) {
        verifyPresenter.verifyCode(mobile, code, "p", resetCallback);
        // mobile is stored after the request call, so resetCallback reads the right number only if
        // the result arrives after this method returns.
        this.mobile = mobile;
    }

    ResultCallback<ResultStateInfo> resetCallback = new ResultCallback<ResultStateInfo>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(int code, ErrorInfo errorInfo) {
            // A failed verification resets the base class's verify state so the user can try
            // again.
            resetVerifyState();
        }

        @Override
        public void onSuccess(int code, ResultStateInfo response) {
            // A false state does nothing. This screen is not finished, so leaving
            // ResetPasswordActivity returns here.
            if (response.result.state) {
                Intent intent = new Intent(LoginForgetPasswordActivity.this, ResetPasswordActivity.class);
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
        }
    };
}
