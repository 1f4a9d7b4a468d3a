/*
 * Keeps one daily inexact alarm that broadcasts the ALARME_DISPARADO action, and restarts it three
 * seconds ahead on each call to setAlarmHotspots.
 */
package com.dratavio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class GeofenceAlarmUtil {

    public static void setAlarmHotspots(Context context) {
        // True when no matching PendingIntent exists yet, because FLAG_NO_CREATE returns null
        // instead of creating one.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                new Intent("ALARME_DISPARADO"),
                PendingIntent.FLAG_NO_CREATE) == null);

        Intent intent = new Intent("ALARME_DISPARADO");

        if (alarmUp) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, 3);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            //Repeats roughly every 24h
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        } else {
            removeAlarmHotspots(context, intent);
        }
    }

    /**
     * Cancelling both the alarm and the PendingIntent means the lookup in setAlarmHotspots finds
     * nothing, so the recursive call schedules a fresh alarm and stops after one level.
     */
    private static void removeAlarmHotspots(Context context, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();

        setAlarmHotspots(context);
    }
}
