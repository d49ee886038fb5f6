/*
 * Reads the saved account names from AccountStore's private preferences, where they sit as one
 * newline-separated string, and returns them in a new list, skipping empty pieces. A missing value
 * defaults to an empty string and so gives an empty list.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AccountStore;

/**
 * The names that logged in on this device, newest first, as AccountStore saved them.
 */
public class AccountHelper {

    private static final AccountHelper instance = new AccountHelper();

    public static AccountHelper getInstance() {
        return instance;
    }

    public List<String> getLoginAccounts(Context context) {
        List<String> accounts = new ArrayList<String>();
        String names = context.getSharedPreferences(AccountStore.ACCOUNTS_PREFS, Context.MODE_PRIVATE)
                .getString(AccountStore.KEY_ACCOUNTS, "");
        for (String name : names.split("\n")) {
            if (!TextUtils.isEmpty(name)) {
                accounts.add(name);
            }
        }
        return accounts;
    }
}
