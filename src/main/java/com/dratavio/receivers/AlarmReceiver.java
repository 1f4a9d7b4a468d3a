/*
 * Logs the current time when its alarm broadcast arrives, registers the application-level receiver
 * through DrataVioApplication and then raises the screen-on receiver flag in Preferences.
 */
package com.dratavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavio.DrataVioApplication;
import com.dratavio.utils.DateUtil;
import com.dratavio.utils.Logger;
import com.dratavio.utils.Preferences;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("[AlarmReceiver]" + DateUtil.getDateHourFormated(Calendar.getInstance().getTime()));
        DrataVioApplication.registerReceiver();
        // The flag is read on the next broadcast by BannerServiceStarterBroadcastReceiver and
        // UserPresentBroadcastReceiver, which clear it and unregister the receiver instead of
        // starting BannerService.
        Preferences.setReceiverScreenOnActive(true);
    }
}
