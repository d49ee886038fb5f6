/*
 * Always reports sign-off to Umeng, then clears the id stored by UmengUser only when it equals
 * userId; a null or different id leaves the stored id in place.
 */
package com.zaltano.acc369common.open.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的账号登出
 */
public class UmengHelper {

    /** 登记账号登出，并清除 UmengUser 记下的账号 */
    public static void onSignOff(Context context, String userId) {
        MobclickAgent.onProfileSignOff();
        if (userId != null && userId.equals(UmengUser.getUserId(context))) {
            UmengUser.setUserId(context, "");
        }
    }
}
