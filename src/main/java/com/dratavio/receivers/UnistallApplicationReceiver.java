/*
 * Whenever its broadcast arrives, reports an uninstall event for the current user through
 * CrashlyticsUtils. It then logs the intent's action, or only that the broadcast was received when
 * the intent is null.
 */
package com.dratavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavio.models.User;
import com.dratavio.utils.CrashlyticsUtils;
import com.dratavio.utils.Logger;

public class UnistallApplicationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sent before the null check, so the event goes out even when the intent is null.
        CrashlyticsUtils.sendUnistallEvent(context, User.getCurrentUser());
        if (intent != null) {
            Logger.d("[ UnistallApplicationReceiver ] Received intent target: " + intent.getAction());
        } else {
            Logger.d("[ UnistallApplicationReceiver ] Received");
        }
    }
}
