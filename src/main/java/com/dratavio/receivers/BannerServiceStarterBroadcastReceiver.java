/*
 * Starts BannerService when its broadcast arrives, unless the screen-on receiver flag is set; in
 * that case it uses up the flag and unregisters the application-level receiver instead.
 */
package com.dratavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavio.DrataVioApplication;
import com.dratavio.services.BannerService;
import com.dratavio.utils.Preferences;

public class BannerServiceStarterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Preferences.isReceiverScreenOnActive()) {
            context.startService(new Intent(context, BannerService.class));
        } else {
            // The flag is cleared before unregistering, so a later broadcast starts the service
            // again unless AlarmReceiver sets the flag anew.
            Preferences.setReceiverScreenOnActive(false);
            DrataVioApplication.unregisterReceiver();
        }
    }
}
