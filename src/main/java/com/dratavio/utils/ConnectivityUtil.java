/*
 * Answers whether the device's current network is a connected Wi-Fi network by asking the
 * connectivity system service for the active network; a missing service or no active network gives
 * false instead of an exception.
 */
package com.dratavio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtil {

    /**
     * True only when the active network is a connected Wi-Fi network.
     */
    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
