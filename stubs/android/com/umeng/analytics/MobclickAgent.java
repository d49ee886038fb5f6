package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.sdk:analytics 7.5.3): the real
 * SDK reports to Umeng's servers and does not load under Robolectric (VerifyError on its
 * obfuscated classes). This one writes each report to the log under the tag "UMeng".
 */
public class MobclickAgent {

    private static final String TAG = "UMeng";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "sign in " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "sign off");
    }
}
