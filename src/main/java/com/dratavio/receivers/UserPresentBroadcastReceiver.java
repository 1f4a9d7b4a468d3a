/*
 * Reacts to the user unlocking the device. Normally it starts BannerService with the unlock
 * action. When the screen-on receiver flag is set, it clears the flag, unregisters the
 * application-level receiver and restarts the scheduling count instead.
 */
package com.dratavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavio.DrataVioApplication;
import com.dratavio.services.BannerService;
import com.dratavio.utils.Logger;
import com.dratavio.utils.Preferences;
import com.dratavio.utils.SchedulingCountUtil;

import java.util.Calendar;

public class UserPresentBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        Logger.d("USER PRESENT BROADCAST RECEIVER > "+Calendar.getInstance().getTimeInMillis());

        // The flag is set by AlarmReceiver; the scheduling count is reset on both branches, here
        // directly and in BannerService's unlock handling.
        if (!Preferences.isReceiverScreenOnActive()) {
            Intent i = new Intent(context, BannerService.class);
            i.setAction(BannerService.UNLOCK_ACATION);
            context.startService(i);
        } else {
            Preferences.setReceiverScreenOnActive(false);
            DrataVioApplication.unregisterReceiver();
            SchedulingCountUtil.restartCount();
        }
    }
}
