/*
 * A lazily created singleton over the private SharedPreferences file "app", holding a first-launch
 * flag (true until set) and the last app version (empty until set). Setters write with apply.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;

/**
 * Settings of the app itself: first launch and the version that ran last.
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; it holds the
     * application context, not an activity's.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(MyApplication.getAppContext());
        }
        return instance;
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        // apply writes to disk in the background, but a read right after sees the new value.
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public String getAppVersion() {
        return prefs.getString("app_version", "");
    }

    public void setAppVersion(String appVersion) {
        prefs.edit().putString("app_version", appVersion).apply();
    }
}
