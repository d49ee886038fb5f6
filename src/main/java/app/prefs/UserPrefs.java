/*
 * A lazily created singleton over the private "other" SharedPreferences file, which stores the
 * user id and token. getInstance ignores its argument and always builds the instance from the
 * application context.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;
import com.zaltano.acc369common.global.GlobalKeys;

public class UserPrefs {

	private static final String PREFS_NAME = "other";
	/**
	 * A static field that the private constructor fills in, shared by every caller of the
	 * singleton.
	 */
	private static SharedPreferences prefs;
	private static Context context;
	private static UserPrefs instance;

	public static synchronized UserPrefs getInstance(Context ctx) {
		if (instance == null) {
			instance = new UserPrefs(MyApplication.getAppContext());
		}
		return instance;
	}

	private UserPrefs(Context ctx) {
		this.context = ctx;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public long getUserId() {
		if (prefs == null || context == null) {
			return 0;
		} else {
			// Falls back to 0 when no id is stored, while getToken falls back to "".
			return prefs.getLong(GlobalKeys.KEY_USER_ID, 0);
		}
	}

	public void setUserId(long userId) {
		// commit writes synchronously before returning.
		prefs.edit().putLong(GlobalKeys.KEY_USER_ID, userId).commit();
	}

	public void setToken(String token) {
		prefs.edit().putString(GlobalKeys.KEY_TOKEN, token).commit();
	}

	public String getToken() {
		return prefs.getString(GlobalKeys.KEY_TOKEN, "");
	}
}
