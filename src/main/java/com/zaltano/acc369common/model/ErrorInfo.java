package com.zaltano.acc369common.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

import app.util.ToastUtil;

/**
 * An error reply: {"error": {"code": "...", "msg": "..."}}.
 */
public class ErrorInfo extends ModelInfo {

    /** 登录已失效 */
    public static final String CODE_SESSION_INVALID = "111";
    /** 账号已在其他设备登录 */
    public static final String CODE_LOGIN_MULTI_TERMINAL = "009";

    public static class Error implements Serializable {
        public String code;
        public String msg;
    }

    /**
     * The two session codes are broadcast to the application, which shows its own message and
     * opens the login screen; any other error shows the server's message.
     */
    public void processErrorCode(Activity activity) {
        if (activity == null || error == null) {
            return;
        }
        if (CODE_SESSION_INVALID.equalsIgnoreCase(error.code)) {
            activity.sendBroadcast(new Intent("com.zaltano.appcommon.session"));
        } else if (CODE_LOGIN_MULTI_TERMINAL.equalsIgnoreCase(error.code)) {
            activity.sendBroadcast(new Intent("com.zaltano.appcommon.login_multi_terminal"));
        } else if (!TextUtils.isEmpty(error.msg)) {
            ToastUtil.showToast(activity, error.msg);
        }
    }
}
