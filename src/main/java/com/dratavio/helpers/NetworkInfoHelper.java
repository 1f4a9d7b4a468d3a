/*
 * Returns the active network's connection state. It gives DISCONNECTED when there is no
 * ConnectivityManager or no active network, so the result is never null.
 */
package com.dratavio.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoHelper {

    public static NetworkInfo.State status(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                return networkInfo.getState();

            } else {
                return NetworkInfo.State.DISCONNECTED;
            }

        } else {
            return NetworkInfo.State.DISCONNECTED;
        }
    }
}
