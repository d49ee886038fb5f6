/*
 * Builds the platform authorisation requests: an auth state query by openId, an authorisation with
 * the current login's access token, and a bind with another account's name and password. Each
 * method fills a new map and passes it to the inherited request with an action name, a new
 * ResultAuthPlatformInfo and the caller's background flag.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ResultAuthPlatformInfo;

import java.util.HashMap;

/**
 * 第三方平台授权相关网络请求
 */
public class PlatformApi extends BaseApi {

    private static PlatformApi instance = new PlatformApi();

    public static PlatformApi getInstance() {
        return instance;
    }

    /**
     * 查询平台的授权状态
     *
     * @param openId 平台id
     */
    public void authPlatform(Context context, ApiCallback<ResultAuthPlatformInfo> apiCallback, String openId,
                             boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        request(context, apiCallback, "platform.auth.state", params, new ResultAuthPlatformInfo(), isBackground);
    }

    /**
     * 用当前账号授权平台
     *
     * @param accessToken 当前登录的token
     */
    public void authPlatform(Context context, ApiCallback<ResultAuthPlatformInfo> apiCallback, String openId,
                             String accessToken, boolean isBackground) {
        // Both overloads share the name authPlatform; Java picks this one over the state query
        // only when an accessToken string is passed.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        // The token goes under access_token, not under the Constants.TOKEN key that other token
        // requests use.
        params.put("access_token", accessToken);
        request(context, apiCallback, "platform.auth", params, new ResultAuthPlatformInfo(), isBackground);
    }

    /**
     * 用另一个账号授权平台
     *
     * @param password CryptoUtil.encodePassword 后的密码
     */
    public void bindPlatform(Context context, ApiCallback<ResultAuthPlatformInfo> apiCallback, String openId,
                             String userName, String password, boolean isBackground) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("userName", userName);
        params.put("password", password);
        request(context, apiCallback, "platform.bind", params, new ResultAuthPlatformInfo(), isBackground);
    }
}
