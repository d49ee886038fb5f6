/*
 * Static helpers for connectivity and device facts. The network checks share activeNetwork, which
 * returns null when there is no ConnectivityManager. getImei falls back from the telephony id to
 * ANDROID_ID and then to a persisted UUID. isMainProcess finds the current process name by API
 * level.
 */
package com.zaltano.framework.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    /**
     * Wi-Fi is 4, not 2.
     */
    public static final int NETWORK_WIFI = 4;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network must be connected, not only present, to count.
        return info != null && info.isConnected();
    }

    /** 0 without a network, 4 on Wi-Fi, 1 on any other connection. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected non-Wi-Fi type, Ethernet included, reports as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** Whether some installed app can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.3 dp at density 2.0 gives
        // 20.6 + 0.5 = 21.1, so 21.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager reads as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The device id; where the phone-state permission is denied or the platform refuses it, the
     * Android id stands in, or else an id made once for this installation, so every request
     * still names its device.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephony == null ? null : telephony.getDeviceId();
        } catch (SecurityException e) {
            // The telephony id is denied without the phone-state permission, and on newer
            // platforms.
            imei = null;
        }
        if (TextUtils.isEmpty(imei)) {
            // An empty telephony id falls through to ANDROID_ID.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(imei)) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            imei = prefs.getString("id", "");
            if (imei.isEmpty()) {
                // The UUID is made once and saved under "id" in the "device" preferences, so later
                // calls return the same value.
                imei = UUID.randomUUID().toString();
                prefs.edit().putString("id", imei).apply();
            }
        }
        return imei;
    }

    public static boolean isMainProcess(Application application) {
        String name = null;
        // API 28 and above read the name directly; older versions search the running processes for
        // this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                    if (process.pid == Process.myPid()) {
                        name = process.processName;
                    }
                }
            }
        }
        // An unknown process name counts as the main process.
        return name == null || name.equals(application.getPackageName());
    }
}
