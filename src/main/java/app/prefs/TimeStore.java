package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;

/**
 * Expiry times of certificates (epoch ms) and the wrong-question book's edit mode.
 */
public class TimeStore {

    private static final String PREFS_NAME = "time_store";
    private final SharedPreferences prefs;

    public TimeStore() {
        this(MyApplication.getAppContext());
    }

    public TimeStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 0 when no expiry is stored for that certificate type. */
    public long getTime(int certId) {
        return prefs.getLong("cert_" + certId, 0);
    }

    public boolean isEditMode() {
        return prefs.getBoolean("edit_mode", false);
    }

    public void setEditMode(boolean editMode) {
        prefs.edit().putBoolean("edit_mode", editMode).apply();
    }
}
