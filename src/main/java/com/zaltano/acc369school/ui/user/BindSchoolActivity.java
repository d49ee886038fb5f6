/*
 * Binds a school account from an account and password pair. The password is hashed with a
 * per-click random code before sending. On a true state it shows a toast, broadcasts the bind
 * action, sets result 201 and finishes.
 */
package com.zaltano.acc369school.ui.user;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.base.BaseDoubleInputActivity;
import com.zaltano.framework.util.CryptoUtil;

import java.security.SecureRandom;

import api.AccountApi;
import api.ApiCallback;
import app.prefs.UserManager;
import app.ui.TopBarHelper;
import app.util.LoadingDialog;
import app.util.ToastUtil;

/**
 * 绑定学校账号：输入学校账号与密码。成功后返回 201 并广播 bind_account（isBinded=true）。
 */
public class BindSchoolActivity extends BaseDoubleInputActivity {

    /**
     * One generator shared by every instance, seeded by SecureRandom itself.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    protected void setViewInfo() {
        TopBarHelper.setTitleResource(this, R.string.bind_school_account);
        tipView.setText(R.string.bind_school_tip);
        firstInput.setHint(R.string.empty_account);
        secondInput.setHint(R.string.empty_password);
        secondInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        // A fresh code from 0 to 999 as a decimal string, e.g. "42".
        String randomCode = String.valueOf(RANDOM.nextInt(1000));
        // CryptoUtil.encrypt gives sha256(sha256(password) + code), so with code "42" the hash of
        // sha256(password)+"42" is sent along with "42" itself.
        AccountApi.getInstance().bindSchool(this, bindCallback, UserManager.getInstance().getToken(),
                firstInput.getText().toString().trim(),
                CryptoUtil.encrypt(secondInput.getText().toString().trim(), randomCode), randomCode);
    }

    ApiCallback<ResultStateInfo> bindCallback = new ApiCallback<ResultStateInfo>() {
        @Override
        public void onGetting() {
            LoadingDialog.show(BindSchoolActivity.this, R.string.loading);
        }

        @Override
        public void onSuccess(int requestId, ResultStateInfo result) {
            LoadingDialog.dismiss();
            if (result.result.state) {
                ToastUtil.showToast(BindSchoolActivity.this, R.string.bind_success);
                // Listeners registered for this action learn the account is bound.
                sendBroadcast(new Intent("com.zaltano.school369.bind_account").putExtra("isBinded", true));
                // Callers started for a result see 201 only on success; on failure no result is
                // set.
                setResult(201);
                finish();
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            // Any loading dialog is dismissed before the error is handled, so it never stays up.
            errorInfo.processErrorCode(BindSchoolActivity.this);
        }
    };
}
