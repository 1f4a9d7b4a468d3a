/*
 * Starts a sync after the device boots or whenever the network state changes, as long as a user is
 * stored and the network is connected. Both receivers go through checkNetworkInfo. The static
 * isSyncRunning flag is set once a sync is requested. This class only ever sets it to true, so
 * after that request later network changes in the same process do nothing.
 */
package com.dratavio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.dratavio.helpers.NetworkInfoHelper;
import com.dratavio.synchronizers.SyncUtils;

public class BootCompletedUtil {

    /**
     * Static, so it is shared by both receivers for the life of the process.
     */
    private static boolean isSyncRunning;

    public static class BootCompletedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
                Logger.i("[ BootCompletedUtil ] Boot is now completed... trying syncB");
                checkNetworkInfo(context);
            }
        }
    }

    public static class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("[ BootCompletedUtil ] Network state change");
            if(!isSyncRunning) {
                Logger.d("[ BootCompletedUtil ] Try running sync again");
                checkNetworkInfo(context);
            }
        }
    }

    private static void checkNetworkInfo (Context context) {
        NetworkInfo.State state = NetworkInfoHelper.status(context);
        // A stored id of zero or less means no sync is started and nothing is logged.
        long userId = Preferences.getCurrentUserId();
        if(userId > 0) {
            // Any state other than CONNECTED, such as CONNECTING, only logs and leaves the flag
            // false, so the next network change tries again.
            if (state == NetworkInfo.State.CONNECTED) {
                SyncUtils.syncNow();
                // Marks that a sync was requested, not that it finished.
                isSyncRunning = true;
                Logger.i("[ BootCompletedUtil ] Synchronizing new ad");
            } else {
                Logger.i("[ BootCompletedUtil ] Synchronizing is not running");
            }
        }
    }

}
