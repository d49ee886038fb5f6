/*
 * Authorizes a platform login through PlatformApi in two forms: by openId alone, or by openId with
 * an access token. Each overload has its own callback object, platformCallback or
 * platformAccountCallback, and both behave the same way. Each shows a loading dialog while its
 * request runs and dismisses it on success or error. Because the objects are separate, calling one
 * overload does not change the ResultCallback attached by the other.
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

public class PlatformAuthPresenter extends BasePresenter {

    public PlatformAuthPresenter(Activity activity) {
        super(activity);
    }

    //授权请求
    ApiCallback<ResultAuthPlatformInfo> platformCallback = new ApiCallback<ResultAuthPlatformInfo>() {
        @Override
        public void onSuccess(int id, ModelInfo result) {
            // The cast assumes a ResultAuthPlatformInfo arrives; any other ModelInfo subtype
            // throws ClassCastException here.
            handleAuthResult(id, (ResultAuthPlatformInfo)result);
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
        public void handleAuthResult(int id, ResultAuthPlatformInfo result) {
            LoadingDialog.dismiss();
        }
    };
    ApiCallback<ResultAuthPlatformInfo> platformAccountCallback = new ApiCallback<ResultAuthPlatformInfo>() {
        @Override
        public void onSuccess(int id, ModelInfo result) {
            handleAuthResult(id, (ResultAuthPlatformInfo)result);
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
        public void handleAuthResult(int id, ResultAuthPlatformInfo result) {
            LoadingDialog.dismiss();
        }
    };
    public void authPlatform(String openId,ResultCallback<ResultAuthPlatformInfo> resultCallback) {
        platformCallback.setIViewCallBack(resultCallback);
        // The trailing false is a fixed argument; this presenter gives callers no way to change
        // it.
        PlatformApi.getInstance().authPlatform(activity, platformCallback,
                openId, false);
    }
    public void authPlatform(String openId, String access_token,ResultCallback<ResultAuthPlatformInfo> resultCallback) {
        platformAccountCallback.setIViewCallBack(resultCallback);
        // access_token goes to the request as given alongside openId, again with a fixed false as
        // the last argument.
        PlatformApi.getInstance().authPlatform(activity, platformAccountCallback,
                openId, access_token, false);
    }
}
