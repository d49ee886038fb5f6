/*
 * Sends account requests through AccountApi: querying and updating an account state, changing a
 * password and resetting one by mobile number. All four public methods share stateCallback and
 * attach their ResultCallback to it before the request. A presenter running two of them at once
 * therefore has both report through the same callback object. The callback shows a loading dialog
 * while a request runs and dismisses it on success or error; this presenter has no view to close.
 */
package app.login;

import android.app.Activity;

import api.AccountApi;
import api.ApiCallback;

import app.util.LoadingDialog;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;

public class AccountStatePresenter extends BasePresenter {

    public AccountStatePresenter(Activity activity) {
        super(activity);
    }

    //状态查询，授权
    ApiCallback<ResultStateInfo> stateCallback = new ApiCallback<ResultStateInfo>() {
        @Override
        public void onSuccess(int id, ModelInfo result) {
            // The cast assumes a ResultStateInfo arrives; any other ModelInfo subtype throws
            // ClassCastException here.
            handleState(id, (ResultStateInfo)result);
        }

        @Override
        public void onGetting() {
            LoadingDialog.show(activity, R.string.loading);
        }

        @Override
        public void onError(int id, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            errorInfo.processErrorCode(activity);
        }
        public void handleState(int id, ResultStateInfo result) {
            LoadingDialog.dismiss();
        }
    };

    public void queryState(String openId, String authKey,ResultCallback<ResultStateInfo> resultCallback) {
        stateCallback.setIViewCallBack(resultCallback);
        AccountApi.getInstance().queryState(activity, stateCallback, openId,
                authKey);

    }
    public void updateState(String openId, String authKey, String state,ResultCallback<ResultStateInfo> resultCallback) {
        stateCallback.setIViewCallBack(resultCallback);
        // state goes to the request as given, with no check against known values here.
        AccountApi.getInstance().updateState(activity, stateCallback, openId,
                authKey, state);
    }

    /**
     * 修改密码：新旧密码均已编码
     */
    public void updatePassword(String oldPassword, String newPassword, String userId,
                               ResultCallback<ResultStateInfo> resultCallback) {
        stateCallback.setIViewCallBack(resultCallback);
        // Argument order matters: oldPassword, then newPassword, then userId, matching the
        // parameter order of this method.
        AccountApi.getInstance().updatePassword(activity, stateCallback, oldPassword, newPassword, userId);
    }

    /**
     * 重置密码：手机号已通过找回密码验证码的校验，密码已编码
     */
    public void resetPassword(String mobile, String password, ResultCallback<ResultStateInfo> resultCallback) {
        stateCallback.setIViewCallBack(resultCallback);
        AccountApi.getInstance().resetPassword(activity, stateCallback, mobile, password);
    }
}
