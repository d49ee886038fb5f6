/*
 * Presenter for the home screen. It holds a user-info callback that only logs progress on success
 * and, on error, passes the error to processErrorCode with the presenter's activity. handleSubmit
 * has an empty body.
 */
package app.presenter;

import android.app.Activity;
import android.util.Log;

import api.ApiCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.UserInfo;

import app.mvp.BasePresenter;

/**
 * 首页主界面
 */
public class MainPresenter extends BasePresenter {

    private static final String TAG = "MainPresenter";

    public MainPresenter(Activity activity) {
        super(activity);
    }

    public void handleSubmit(String grade, String gradeName, String subjectName) {

    }

    ApiCallback<UserInfo> userInfoCallback = new ApiCallback<UserInfo>() {
        @Override
        public void onSuccess(int requestId, UserInfo modelInfo) {
            handleSuccess(requestId, modelInfo);
        }

        @Override
        public void onGetting() {
            Log.d(TAG, "onGetting");
        }

        // Only logs, and the received user info is not stored anywhere.
        public void handleSuccess(int requestId, UserInfo userInfo) {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            errorInfo.processErrorCode(activity);
        }
    };

}
