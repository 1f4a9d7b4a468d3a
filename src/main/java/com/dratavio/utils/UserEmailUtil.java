package com.dratavio.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Patterns;

public class UserEmailUtil {

    /**
     * The first device account whose name is an e-mail address, or null when there is none. The
     * caller checks GET_ACCOUNTS first.
     */
    public static String getEmail(Activity activity) {
        for (Account account : AccountManager.get(activity).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }
}
