/*
 * Drives an SMS verification screen with phone and code inputs. The send button checks the phone
 * format and asks the subclass to send. A successful send with a true state starts a 60-second
 * countdown on the button; a false state, an error or the end of the countdown re-enables the
 * button and clears the code. The confirm click checks the phone again and hands the phone and
 * code to the subclass.
 */
package com.zaltano.acc369school.ui.user;

import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.SmsCodeInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.base.BaseDoubleInputActivity;

import app.mvp.ResultCallback;
import app.presenter.PhoneBindPresenter;
import app.util.ToastUtil;

/**
 * 短信验证码页：手机号与验证码两个输入框。发送成功后 60 秒内不能再发送；点确定时交给子类校验。
 */
public abstract class BaseVerifyMsgCodeActivity extends BaseDoubleInputActivity {

    protected PhoneBindPresenter verifyPresenter;
    protected Button sendCodeButton;
    private CountDownTimer countDown;

    /**
     * Subclasses pass this callback to their send request so the countdown and reset logic
     * applies.
     */
    protected ResultCallback<SmsCodeInfo> sendCodeCallback = new ResultCallback<SmsCodeInfo>() {
        @Override
        public void onSuccess(int requestId, SmsCodeInfo result) {
            if (result.result.state) {
                startCountDown();
            } else {
                resetVerifyState();
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            resetVerifyState();
        }
    };

    /** 发送验证码，发出请求后返回 true */
    public abstract boolean sendVerifyCode(String phone);

    /** 用户填好验证码点了确定 */
    public abstract void onVerifyCodeEntered(String mobile, String code);

    @Override
    protected void initParams() {
        super.initParams();
        verifyPresenter = new PhoneBindPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        firstInput.setHint(R.string.input_mobile);
        firstInput.setInputType(InputType.TYPE_CLASS_PHONE);
        secondInput.setHint(R.string.input_code);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        sendCodeButton.setVisibility(View.VISIBLE);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mobile();
                // The number must be 1 followed by 10 digits: 13800000000 passes, 12345 fails.
                if (!phone.matches("1\\d{10}")) {
                    ToastUtil.showToast(BaseVerifyMsgCodeActivity.this, R.string.wrong_mobile);
                } else if (sendVerifyCode(phone)) {
                    // The button is disabled only if the subclass reports a sent request, and
                    // stays so until resetVerifyState runs.
                    sendCodeButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!mobile().matches("1\\d{10}")) {
            ToastUtil.showToast(this, R.string.wrong_mobile);
        } else {
            // The code is trimmed but not checked here; validation is left to the subclass.
            onVerifyCodeEntered(mobile(), secondInput.getText().toString().trim());
        }
    }

    private String mobile() {
        return firstInput.getText().toString().trim();
    }

    private void startCountDown() {
        // 60 seconds with a tick each second. The label shows whole seconds left, so 59999 ms
        // shows 59.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(getString(R.string.send_code_again, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Finishing also clears the code input, through resetVerifyState.
                resetVerifyState();
            }
        }.start();
    }

    /** 可以重新获取、重新填写验证码 */
    protected void resetVerifyState() {
        if (countDown != null) {
            // Cancelling stops an earlier countdown from resetting the button later.
            countDown.cancel();
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(R.string.send_code);
        secondInput.setText("");
    }

    @Override
    protected void onDestroy() {
        // Cancelled before destroy so no tick updates views of a finished activity.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
