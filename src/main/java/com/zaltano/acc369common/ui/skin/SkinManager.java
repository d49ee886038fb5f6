/*
 * Process-wide singleton over the private "skin" preferences; getSkinMode reads the stored int on
 * every call, so a change shows at once.
 */
package com.zaltano.acc369common.ui.skin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前皮肤模式，保存在偏好设置中：0 日间（默认），1 夜间。
 */
public class SkinManager {

    private static final int MODE_DAY = 0;
    private static final String KEY_MODE = "skinMode";

    private static SkinManager instance;
    private final SharedPreferences prefs;

    private SkinManager(Context context) {
        // Holds the application context so the singleton never keeps an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    public static synchronized SkinManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinManager(context);
        }
        return instance;
    }

    public int getSkinMode() {
        return prefs.getInt(KEY_MODE, MODE_DAY);
    }

    /** 恢复日间模式（SkinRegistry.reset） */
    void reset() {
        // Removing the key instead of writing 0 makes later reads fall back to MODE_DAY; apply
        // saves asynchronously.
        prefs.edit().remove(KEY_MODE).apply();
    }
}
