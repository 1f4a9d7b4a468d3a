/*
 * Schedules, cancels and reschedules one wake-up alarm that broadcasts to AlarmReceiver four hours
 * after it is set. Start and stop build equal intents with request code 0, so both address the
 * same PendingIntent; restart chains stop then start unless Preferences reports the screen-on
 * receiver as active.
 */
package com.dratavio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dratavio.DrataVioApplication;
import com.dratavio.receivers.AlarmReceiver;

import java.util.Calendar;

public class SchedulingCountUtil {

    // four hours
    private static final long INTERVAL_MILLIS = 14400000L;

    public static void startCount() {
        Logger.d("[SchedulingCountUtil] Started");
        AlarmManager am = (AlarmManager) DrataVioApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent broadcast = new Intent(DrataVioApplication.getContext(), AlarmReceiver.class);
        // An alarm set with an equal PendingIntent replaces the earlier one, so two startCount
        // calls leave a single alarm, timed from the later call.
        PendingIntent pending = PendingIntent.getBroadcast(DrataVioApplication.getContext(), 0, broadcast, 0);
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 on, set() may be delayed; setExact keeps the time, e.g. a call at 10:00
            // fires at 14:00.
            am.setExact(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + INTERVAL_MILLIS, pending);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + INTERVAL_MILLIS, pending);
        }
    }

    public static void stopCount() {
        Logger.d("[SchedulingCountUtil] Canceled");
        Intent broadcast = new Intent(DrataVioApplication.getContext(), AlarmReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(DrataVioApplication.getContext(), 0, broadcast, 0);
        AlarmManager am = (AlarmManager) DrataVioApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pending);
        }
    }

    public static void restartCount() {
        if (!Preferences.isReceiverScreenOnActive()){
            Logger.d("[SchedulingCountUtil] Restarted");
            stopCount();
            startCount();
        }
    }
}
