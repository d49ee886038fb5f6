/*
 * Binds a phone number to the logged-in account through PhoneBindPresenter. It sends the SMS code
 * and then the bind request, and on a true state goes to the main screen and finishes.
 */
package com.zaltano.acc369school.ui.user;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369school.R;

import app.mvp.ResultCallback;
import app.nav.UserSession;
import app.ui.TopBarHelper;

/**
 * 绑定手机号：登录的账号没有手机号时必须先绑定，绑定成功后进入首页。
 */
public class BindMobileActivity extends BaseVerifyMsgCodeActivity {

    @Override
    protected void setViewInfo() {
        TopBarHelper.setTitleResource(this, R.string.bind_mobile);
        tipView.setText(R.string.bind_mobile_tip);
    }

    @Override
    public boolean sendVerifyCode(String phone) {
        verifyPresenter.sendSmsCode(phone, "b", "y", sendCodeCallback);
        // Always reports the request as sent, so the send button disables right away.
        return true;
    }

    @Override
    public void onVerifyCodeEntered(String mobile, String code) {
        verifyPresenter.bindPhone(mobile, code, bindCallback);
    }

    ResultCallback<ResultStateInfo> bindCallback = new ResultCallback<ResultStateInfo>() {
        @Override
        public void onSuccess(int requestId, ResultStateInfo result) {
            // A false state leaves the screen as it is, with no reset.
            if (result.result.state) {
                UserSession.gotoMainAndFinish(BindMobileActivity.this, 0);
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            // On error the send button is re-enabled and the code cleared.
            resetVerifyState();
        }
    };
}
