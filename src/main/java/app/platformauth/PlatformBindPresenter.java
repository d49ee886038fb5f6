/*
 * Binds a platform account, identified by openId, to a user name and password through PlatformApi.
 * bindPlatform attaches the caller's ResultCallback to bindCallback before the request starts. The
 * callback shows a loading dialog while the request runs.
 */
package app.platformauth;

import android.app.Activity;

import api.ApiCallback;
import api.PlatformApi;

import app.util.LoadingDialog;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultAuthPlatformInfo;

/**
 * Presenter that binds a platform account by openId, user name and password. Success and error both
 * end with the loading dialog dismissed.
 */
public class PlatformBindPresenter extends BasePresenter {

    public PlatformBindPresenter(Activity activity) {
        super(activity);
    }

    ApiCallback<ResultAuthPlatformInfo> bindCallback = new ApiCallback<ResultAuthPlatformInfo>() {
        @Override
        public void onSuccess(int id, ModelInfo result) {
            // The cast assumes a ResultAuthPlatformInfo arrives; any other ModelInfo subtype
            // throws ClassCastException here.
            handleBindResult(id, (ResultAuthPlatformInfo)result);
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
        public void handleBindResult(int id, ResultAuthPlatformInfo result) {
            LoadingDialog.dismiss();
        }
    };

    public void bindPlatform(String openId,String userName,String password,ResultCallback<ResultAuthPlatformInfo> resultCallback) {
        bindCallback.setIViewCallBack(resultCallback);
        // openId, userName and password go to the request as given, followed by a fixed false that
        // callers cannot change.
        PlatformApi.getInstance().bindPlatform(activity, bindCallback,
                openId,userName,password, false);
    }
}
