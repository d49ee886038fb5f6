/*
 * Logs a user in through AccountApi and, on success, records the account name and the returned
 * login data. login stores the user name in the account field before sending the request.
 * handleLoginResult later reads that field when saving, so the name saved is the one from the most
 * recent login call. A loading dialog is shown while the request runs and dismissed on success or
 * error.
 */
package app.login;

import android.app.Activity;
import android.util.Log;

import api.AccountApi;
import api.ApiCallback;

import app.nav.UserSession;

import app.util.LoadingDialog;

import app.prefs.AccountStore;

import app.mvp.BasePresenter;
import app.mvp.ResultCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.UserInfo;

public class LoginPresenter extends BasePresenter {

    private String account;
    private static final String TAG = "LoginPresenter";
    public LoginPresenter(Activity activity) {
        super(activity);
    }

    ApiCallback<UserInfo> loginCallback = new ApiCallback<UserInfo>() {
        @Override
        public void onSuccess(int id, ModelInfo result) {
            handleLoginResult(id, (UserInfo) result);
        }

        @Override
        public void onGetting() {
            LoadingDialog.show(activity, R.string.loginInnow);
        }

        @Override
        public void onError(int id, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            // Any exception from processErrorCode is caught and printed, so a failure while
            // handling the error does not propagate out of onError.
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void handleLoginResult(final int id, final UserInfo result) {
            LoadingDialog.dismiss();
            saveLoginResult(result);
        }
    };

    /**
     * 登陆操作
     *
     * @param userName
     * @param password
     * @param randomCode
     * @param resultCallBack
     */
    public void login(String userName, String password,String randomCode, ResultCallback<UserInfo>  resultCallBack) {
        Log.d(TAG, "login");
        this.account=userName;
        loginCallback.setIViewCallBack(resultCallBack);

        AccountApi.getInstance().login(activity, loginCallback, userName, password, randomCode);
    }

    private boolean saveLoginResult(UserInfo result) {
        // 保存记录最后登陆的用户
        AccountStore.getInstance().saveAccount(activity, account);
        // Saves the last logged-in account before the session data; the returned boolean comes
        // from UserSession.saveLoginInfo.
        return UserSession.saveLoginInfo(activity, result.result, account);
    }
}
