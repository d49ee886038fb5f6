/*
 * Persists the Umeng user id in the private SharedPreferences file umeng_user, and reports a
 * sign-in for any non-empty id.
 */
package com.zaltano.acc369common.open.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的用户账号：setUserId 记下账号并登记登录，getUserId 取回记下的账号（没有时为空串）。
 */
public class UmengUser {

    private static final String PREFS = "umeng_user";
    private static final String KEY_USER_ID = "userId";

    public static void setUserId(Context context, String userId) {
        // The id is written with apply() before the sign-in check, so an empty id, as UmengHelper
        // passes, replaces the old one without a sign-in event.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_USER_ID, userId).apply();
        if (!TextUtils.isEmpty(userId)) {
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, "");
    }
}
