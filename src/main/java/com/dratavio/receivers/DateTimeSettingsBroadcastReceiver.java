/*
 * Opens the system date and time settings screen when its broadcast arrives and cancels the
 * date-time settings notification.
 */
package com.dratavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dratavio.utils.Constants;
import com.dratavio.utils.NotificationBuilder;

public class DateTimeSettingsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
        // Context, which is not an Activity.
        context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        NotificationBuilder.cancel(context, Constants.NOTIFICATION_DATE_TIME_SETTINGS);
    }
}
