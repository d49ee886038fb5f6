package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng common SDK's UMConfigure (com.umeng.sdk:common), see MobclickAgent: it
 * only logs the initialisation.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMeng", "init " + context.getPackageName() + " device type " + deviceType);
    }
}
