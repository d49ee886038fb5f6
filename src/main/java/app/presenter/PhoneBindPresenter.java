/*
 * Drives phone binding: it sends an SMS code, checks that code, and binds the number to the
 * account. Each public method attaches the view's ResultCallback to its own reusable ApiCallback
 * field and then calls the API. Each callback shows a loading dialog while its request is running
 * and dismisses it on success or on error. bindPhone keeps the number in boundMobile, so the bind
 * callback can write it to UserManager once the server reports success.
 */
package app.presenter;

import android.app.Activity;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import api.AccountApi;
import api.ApiCallback;
import api.SmsCodeApi;

import app.prefs.UserManager;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.SmsCodeInfo;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

public class PhoneBindPresenter extends BasePresenter {

    public PhoneBindPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Read once as a field initializer, which runs after super(activity). A token that changes
     * later is not seen by bindPhone.
     */
    String token = UserManager.getInstance(activity).getToken();
    /**
     * Holds the number from the latest bindPhone call until its reply arrives.
     */
    String boundMobile;

    ApiCallback<ResultStateInfo> bindCallback = new ApiCallback<ResultStateInfo>() {
        @Override
        public void onSuccess(int requestId, ResultStateInfo modelInfo) {
            handleSuccess(requestId, modelInfo);
        }

        @Override
        public void onGetting() {
            LoadingDialog.show(activity, "正在绑定");
        }

        public void handleSuccess(int requestId, ResultStateInfo stateInfo) {
            LoadingDialog.dismiss();
            // The mobile number is stored only when the server reports success, and a failed state
            // changes nothing.
            if (stateInfo.result.state) {
                UserManager.getInstance(activity).setMobile(boundMobile);
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            // Exceptions from processErrorCode are caught and printed so that they do not escape
            // the callback.
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    ApiCallback<SmsCodeInfo> smsCallback = new ApiCallback<SmsCodeInfo>() {
        @Override
        public void onSuccess(int requestId, SmsCodeInfo modelInfo) {
            handleSuccess(requestId, modelInfo);
        }

        @Override
        public void onGetting() {
            LoadingDialog.show(activity, "正在发送验证码");
        }

        public void handleSuccess(int requestId, SmsCodeInfo smsCodeInfo) {
            LoadingDialog.dismiss();
            // On failure, regState chooses the message: "n" means the phone is not registered, "y"
            // means it is already registered, and any other value gets the generic text.
            if (!smsCodeInfo.result.state) {
                if (smsCodeInfo.result.regState.equals("n")) {
                    ToastUtil.showToast(activity, "手机尚未注册,验证码发送失败");
                } else if (smsCodeInfo.result.regState.equals("y")) {
                    ToastUtil.showToast(activity, "手机已注册，验证码发送失败");
                } else {
                    ToastUtil.showToast(activity, "验证码发送失败");
                }
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    ApiCallback<ResultStateInfo> verifyCallback = new ApiCallback<ResultStateInfo>() {
        @Override
        public void onSuccess(int requestId, ResultStateInfo modelInfo) {
            handleSuccess(requestId, modelInfo);
        }

        @Override
        public void onGetting() {
            LoadingDialog.show(activity, "正在验证");
        }

        public void handleSuccess(int requestId, ResultStateInfo stateInfo) {
            LoadingDialog.dismiss();
            // Only a failed check shows a toast, and success is silent here.
            if (!stateInfo.result.state) {
                ToastUtil.showToast(activity, "验证码错误");
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void bindPhone(String phone, String smsCode, ResultCallback<ResultStateInfo> resultCallback) {
        // The view callback on the shared field is replaced on every call.
        bindCallback.setIViewCallBack(resultCallback);
        boundMobile = phone;
        AccountApi.getInstance().bindMobile(activity, bindCallback, token, phone, smsCode);
    }

    public void sendSmsCode(String phone, String smsCodeType, String needRegState, ResultCallback<SmsCodeInfo> resultCallback) {
        smsCallback.setIViewCallBack(resultCallback);
        SmsCodeApi.getInstance().sendSmsCode(activity, smsCallback, phone, smsCodeType, needRegState);
    }

    public void verifyCode(String phone, String verificationCode, String businessType, ResultCallback<ResultStateInfo> resultCallback) {
        verifyCallback.setIViewCallBack(resultCallback);
        // The API takes businessType before verificationCode, which is the reverse of this
        // method's parameter order.
        SmsCodeApi.getInstance().checkSmsCode(activity, verifyCallback, phone, businessType, verificationCode);
    }
}
