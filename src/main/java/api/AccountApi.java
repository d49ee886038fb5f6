package api;

import android.content.Context;

import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;

import java.util.HashMap;

/**
 * 账号相关网络请求
 */
public class AccountApi extends BaseApi {

    private static AccountApi instance = new AccountApi();

    public static AccountApi getInstance() {
        return instance;
    }

    /**
     * 查询账号状态
     *
     * @param openId  账号标识
     * @param authKey 授权码
     */
    public void queryState(Context context, ApiCallback<ResultStateInfo> apiCallback, String openId, String authKey) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("authKey", authKey);
        request(context, apiCallback, "user.state.query", params, new ResultStateInfo(), false);
    }

    /**
     * 更新账号状态
     */
    public void updateState(Context context, ApiCallback<ResultStateInfo> apiCallback, String openId, String authKey,
                            String state) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("authKey", authKey);
        params.put("state", state);
        request(context, apiCallback, "user.state.update", params, new ResultStateInfo(), false);
    }

    /**
     * 登录
     *
     * @param password   CryptoUtil.encrypt(密码, randomCode)
     * @param randomCode 本次登录的随机码
     */
    public void login(Context context, ApiCallback<UserInfo> apiCallback, String userName, String password,
                      String randomCode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("randomCode", randomCode);
        request(context, apiCallback, "user.login", params, new UserInfo(), false);
    }

    /**
     * 修改密码，新旧密码均为 CryptoUtil.encodePassword 后的值
     */
    public void updatePassword(Context context, ApiCallback<ResultStateInfo> apiCallback, String oldPassword,
                               String newPassword, String userId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        request(context, apiCallback, "user.password.update", params, new ResultStateInfo(), false);
    }
}
