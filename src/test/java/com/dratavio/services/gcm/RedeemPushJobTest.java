/*
 * Sends one type "0" push carrying a redeem_balance JSON extra into MyGcmListenerService, then
 * follows the notification posted under id 10 to the activity its content intent names.
 * RedeemPushActivity is built from that saved intent, so the value, carrier and phone it shows
 * must have travelled from the JSON through the notification's PendingIntent.
 */
package com.dratavio.services.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.ui.RedeemPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A BALANCE push shows the redeem-done notification, which opens the redeem detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemPushJobTest {

    @Test
    public void balancePushNotifiesAndOpensTheRedeemDetail() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class)
                .putExtra("from", "sender")
                .putExtra("type", "0")
                .putExtra("title", "Recarga feita")
                .putExtra("message", "Seus créditos chegaram")
                .putExtra("redeem_balance", "{\"value\":\"15.00\",\"carrier\":\"TIM\",\"phone\":\"21912345678\"}");
        // The assertions read the notification right after this call with no waiting, so the push
        // is handled within startCommand.
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(10);
        assertEquals("Recarga feita", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RedeemPushActivity.class.getName(), open.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its text views already
        // hold the values passed in the intent.
        Activity activity = Robolectric.buildActivity(RedeemPushActivity.class, open).setup().get();
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.textview_value, R.id.textview_operator, R.id.textview_phone_number}) {
            shown.append(((TextView) activity.findViewById(id)).getText()).append('|');
        }
        // The value gains an "R$ " prefix, while the carrier and the phone appear as sent; each is
        // followed by the '|' appended above.
        assertEquals("R$ 15.00|TIM|21912345678|", shown.toString());
    }
}
