/*
 * Fetches the user profile with a token and, on success, saves it through UserSession and opens
 * the main screen. Most failure paths also open the main screen, so the user reaches home even
 * when the profile could not be loaded. Only error codes "111" and "009" keep the current screen
 * after the error is processed.
 */
package app.presenter;

import android.app.Activity;

import api.AccountApi;
import api.ApiCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.UserInfo;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

import app.nav.UserSession;

public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(Activity activity) {
        super(activity);
    }

    ApiCallback<UserInfo> userInfoCallback = new ApiCallback<UserInfo>() {
        @Override
        public void onSuccess(int requestId, UserInfo modelInfo) {
            handleSuccess(requestId, modelInfo);
        }

        @Override
        public void onGetting() {
        }

        public void handleSuccess(int requestId, UserInfo userInfo) {
            // saveUserInfo returns false for a null result, but main opens either way.
            UserSession.saveUserInfo(activity, userInfo.result);
            UserSession.gotoMain(activity);
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            try {
                errorInfo.processErrorCode(activity);
                // Calling equalsIgnoreCase on the literal means a null code does not throw here.
                // If processErrorCode throws, the catch block skips gotoMain.
                if ("111".equalsIgnoreCase(errorInfo.error.code) || "009".equalsIgnoreCase(errorInfo.error.code)) {
                    // 这两种错误码不跳转首页
                } else {
                    UserSession.gotoMain(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A network failure goes straight to main without any error processing, and so does a data
        // error.
        @Override
        public void onBadLine() {
            UserSession.gotoMain(activity);
        }

        @Override
        public void onDataError() {
            UserSession.gotoMain(activity);
        }
    };


    public void fetchUserInfo(String token, ResultCallback<UserInfo> resultCallback) {
        userInfoCallback.setIViewCallBack(resultCallback);
        AccountApi.getInstance().getUserInfo(activity, userInfoCallback, token);
    }
}
