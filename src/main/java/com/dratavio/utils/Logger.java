/*
 * Writes app log messages under the single tag "GNT", skipping null or empty messages in every
 * method except d.
 */
package com.dratavio.utils;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Logs at info level and passes the message through without checking it.
     */
    public static void d(String message) {
        Log.i("GNT", message);
    }

    public static void i(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i("GNT", message);
        }
    }

    public static void w(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.w("GNT", message);
        }
    }

    public static void e(String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.e("GNT", message);
        }
    }
}
