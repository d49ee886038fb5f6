/*
 * Requests and verifies SMS verification codes for a mobile number. Both methods run the same
 * guarded flow as the other API classes: a network check, the loading message, common parameters,
 * and a post with a ResultParser. Neither sends a token. They carry only the mobile number, the
 * code type, and either the registration-state flag or the code.
 */
package api;

import android.content.Context;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.SmsCodeInfo;
import com.zaltano.framework.util.NetworkUtil;

import app.net.ResultParser;
import app.util.ToastUtil;

import java.util.HashMap;

/**
 * 短信验证码相关网络请求
 *
 */
public class SmsCodeApi extends BaseApi {

    public static SmsCodeApi instance = new SmsCodeApi();

    public static SmsCodeApi getInstance() {
        return instance;
    }

    /**
     * 获取短信验证码
     * @param context
     * @param apiCallback
     * @param mobile 手机号
     * @param smsType  验证码类型
     * @param needRegState 是否需要注册状态
     */
    public void sendSmsCode(Context context, ApiCallback<SmsCodeInfo> apiCallback, String mobile, String smsType,
                            String needRegState) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put("mobile", mobile);
            // The smsType argument is sent under the key type, here and in checkSmsCode.
            // needRegState is a String and is passed as given.
            params.put("type", smsType);
            params.put("needRegState", needRegState);
            post(context, "sms.code.send", params, new ResultParser<SmsCodeInfo>(context, apiCallback, new SmsCodeInfo()));

        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }

    /**
     * 验证手机号和验证码
     * @param context
     * @param apiCallback
     * @param mobile 手机号
     * @param smsType  验证码类型
     * @param smsCode 短信验证码
     */
    public void checkSmsCode(Context context, ApiCallback<ResultStateInfo> apiCallback, String mobile, String smsType,
                             String smsCode) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            showLoading(apiCallback);
            HashMap<String, Object> params = new HashMap<String, Object>();
            addCommonParams(params);
            params.put("mobile", mobile);
            params.put("type", smsType);
            // The code goes under the key code, alongside mobile and type, and the reply is parsed
            // into a ResultStateInfo.
            params.put("code", smsCode);
            post(context, "sms.code.check", params, new ResultParser<ResultStateInfo>(context, apiCallback, new ResultStateInfo()));

        } else {
            ToastUtil.showToast(context, R.string.checkNetwork);
        }
    }
}
