/*
 * Builds the account requests. Each method puts its arguments into a new map under the field names
 * the actions use, then hands it to the inherited request with an action name, a new result model
 * of the reply type and the background flag, which is false in every method here. Identity travels
 * several ways: openId with authKey for the state calls; a token for user info and the mobile and
 * school binds; userId for password changes, bind info, unbinding and switching; and userName or
 * mobile for login, register and reset. Password values arrive already encrypted or encoded by the
 * caller, as each parameter note says, and are put in the map as given.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.global.Constants;
import com.zaltano.acc369common.model.bean.ResultRegInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultUserBindInfoGet;
import com.zaltano.acc369common.model.bean.ResultUserInfo;

import java.util.HashMap;

/**
 * 账号相关网络请求
 */
public class AccountApi extends BaseApi {

    /**
     * Created when the class loads and never reassigned here, so getInstance always returns the
     * same object; it keeps no per-request state.
     */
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
        // Each call creates its own ResultStateInfo, so requests in flight never share the model
        // object they pass in.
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
        // The random code is sent beside the password that was encrypted with it, so both must
        // come from the same login attempt.
        params.put("randomCode", randomCode);
        request(context, apiCallback, "user.login", params, new UserInfo(), false);
    }

    /**
     * 修改密码，新旧密码均为 CryptoUtil.encodePassword 后的值
     */
    public void updatePassword(Context context, ApiCallback<ResultStateInfo> apiCallback, String oldPassword,
                               String newPassword, String userId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // No random code goes with these passwords; both are in the encodePassword form, and the
        // change is keyed by userId rather than a token.
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        request(context, apiCallback, "user.password.update", params, new ResultStateInfo(), false);
    }

    /**
     * 当前登录用户的资料，用于校验 token
     */
    public void getUserInfo(Context context, ApiCallback<UserInfo> apiCallback, String token) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token is the only parameter, under the same Constants.TOKEN key that the other token
        // requests in this class use.
        params.put(Constants.TOKEN, token);
        request(context, apiCallback, "user.info.get", params, new UserInfo(), false);
    }

    /**
     * 用手机号注册
     *
     * @param password CryptoUtil.encodePassword 后的密码
     * @param code     已校验的短信验证码
     * @param userType 用户类型
     */
    public void register(Context context, ApiCallback<ResultRegInfo> apiCallback, String mobile, String password,
                         String code, String userType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("password", password);
        // The code must be the SMS code that was already verified, per the note; it is sent again
        // here together with the mobile and userType.
        params.put("code", code);
        params.put("userType", userType);
        request(context, apiCallback, "user.register", params, new ResultRegInfo(), false);
    }

    /**
     * 重置密码：需先校验过该手机号的找回密码验证码
     */
    public void resetPassword(Context context, ApiCallback<ResultStateInfo> apiCallback, String mobile,
                              String password) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // No verification code is sent, so the recovery code check for this mobile has to succeed
        // before this call, as the note requires.
        params.put("password", password);
        request(context, apiCallback, "user.password.reset", params, new ResultStateInfo(), false);
    }

    /**
     * 绑定手机号
     */
    public void bindMobile(Context context, ApiCallback<ResultStateInfo> apiCallback, String token, String mobile,
                           String code) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("mobile", mobile);
        // Unlike register, the mobile and code travel with a token instead of a password.
        params.put("code", code);
        request(context, apiCallback, "user.mobile.bind", params, new ResultStateInfo(), false);
    }

    /**
     * 绑定的另一个账号
     */
    public void getBindInfo(Context context, ApiCallback<ResultUserBindInfoGet> apiCallback, String userId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        request(context, apiCallback, "user.bindinfo.get", params, new ResultUserBindInfoGet(), false);
    }

    /**
     * 解除绑定的账号
     */
    public void unbind(Context context, ApiCallback<ResultStateInfo> apiCallback, String userId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        request(context, apiCallback, "user.bindinfo.unbind", params, new ResultStateInfo(), false);
    }

    /**
     * 切换到绑定的账号
     */
    public void switchAccount(Context context, ApiCallback<ResultUserInfo> apiCallback, String userId,
                              String bindUserId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // Both ids are sent: userId for the current account and bindUserId for the one to switch
        // to; the reply is a ResultUserInfo rather than a state.
        params.put("bindUserId", bindUserId);
        request(context, apiCallback, "user.account.switch", params, new ResultUserInfo(), false);
    }

    /**
     * 绑定学校账号
     *
     * @param password CryptoUtil.encrypt(密码, randomCode)
     */
    public void bindSchool(Context context, ApiCallback<ResultStateInfo> apiCallback, String token, String userName,
                           String password, String randomCode) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(Constants.TOKEN, token);
        params.put("userName", userName);
        params.put("password", password);
        // Sent like login, with the random code beside the password encrypted with it, plus the
        // token.
        params.put("randomCode", randomCode);
        request(context, apiCallback, "user.school.bind", params, new ResultStateInfo(), false);
    }
}
