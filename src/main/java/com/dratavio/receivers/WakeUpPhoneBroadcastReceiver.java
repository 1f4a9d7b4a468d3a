/*
 * Starts BannerService with the unlock action when its broadcast arrives. This is the same request
 * UserPresentBroadcastReceiver sends, but without checking the screen-on receiver flag.
 */
package com.dratavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratavio.services.BannerService;

public class WakeUpPhoneBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BannerService.class)
                .setAction(BannerService.UNLOCK_ACATION));
    }
}
