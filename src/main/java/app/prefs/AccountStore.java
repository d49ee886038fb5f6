package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.MyApplication;

/**
 * What the signed-in account chose on its screens (tab, subject, tag per page), and the names
 * that logged in on this device, newest first.
 */
public class AccountStore {

    private static final String PREFS_NAME = "account_store";
    public static final String ACCOUNTS_PREFS = "login_accounts";
    public static final String KEY_ACCOUNTS = "accounts";
    private static AccountStore instance;
    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore(MyApplication.getAppContext());
        }
        return instance;
    }

    /** Forgets the account's choices; the login names stay for the login screen. */
    public static void clear() {
        getInstance().prefs.edit().clear().apply();
    }

    public void saveAccount(Context context, String userName) {
        SharedPreferences accounts = context.getSharedPreferences(ACCOUNTS_PREFS, Context.MODE_PRIVATE);
        StringBuilder names = new StringBuilder(userName);
        for (String name : accounts.getString(KEY_ACCOUNTS, "").split("\n")) {
            if (!TextUtils.isEmpty(name) && !name.equals(userName)) {
                names.append('\n').append(name);
            }
        }
        accounts.edit().putString(KEY_ACCOUNTS, names.toString()).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void saveSelectedTab(String pageKey, String tab) {
        putString("tab_" + pageKey, tab);
    }

    public String getSelectedTab(String pageKey) {
        return getString("tab_" + pageKey);
    }

    public void saveSelectedSubjectId(String pageKey, int subjectId) {
        prefs.edit().putInt("subject_" + pageKey, subjectId).apply();
    }

    /** -1 when nothing was chosen on that page. */
    public int getSelectedSubjectId(String pageKey) {
        return prefs.getInt("subject_" + pageKey, -1);
    }
}
