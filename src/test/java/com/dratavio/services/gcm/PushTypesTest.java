/*
 * Drives MyGcmListenerService through Robolectric with hand-built push intents and checks what
 * each push leaves behind. Type "1" pushes are checked through the tickets and messages stored via
 * the Ticket model, and type "2" pushes through the notifications posted to the shadowed
 * NotificationManager. push turns key/value pairs into intent extras and runs create() then
 * startCommand() on a new service for each call, so pushes apply in call order. texts flattens a
 * ticket's messages into "type:text" strings so a whole conversation is compared in one assertion.
 */
package com.dratavio.services.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dratavio.models.Ticket;
import com.dratavio.models.TicketMessage;
import com.dratavio.ui.OpenTicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The USER_VOICE and ADMIN_MESSAGE branches of MyGcmListenerService, pushed through its start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTypesTest {

    /**
     * The application's NotificationManager shadow, which the admin test uses to count posted
     * notifications and fetch them by id.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Arguments alternate key then value. An odd count throws ArrayIndexOutOfBoundsException,
     * because keyValues[i + 1] is read past the end.
     */
    private static void push(String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class);
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // A new service instance is built for each push, so whatever one push finds from an
        // earlier one, as in the ticket lookups below, comes from storage rather than from the
        // service object.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    private static List<String> texts(Ticket ticket) {
        List<String> texts = new ArrayList<>();
        for (TicketMessage message : ticket.getMessages()) {
            // For example, a message of type 0 with text "Primeira" becomes "0:Primeira".
            texts.add(message.type + ":" + message.text);
        }
        return texts;
    }

    @Test
    public void replyFindsItsTicketByNumberThenByTitleAndAnEmptyOneIsDropped() {
        // Trace: the first push creates ticket 5 titled "Saque". The second has the same number
        // under another title and lands in it. The third has a new number but the same title and
        // also lands there, leaving one ticket found as 6. The fourth has an empty message and
        // creates nothing.
        push("type", "1", "ticket_number", "5", "ticket_title", "Saque", "ticket_message", "Primeira");
        push("type", "1", "ticket_number", "5", "ticket_title", "Outro", "ticket_message", "Segunda");
        push("type", "1", "ticket_number", "6", "ticket_title", "Saque", "ticket_message", "Terceira");
        push("type", "1", "ticket_number", "8", "ticket_title", "Novo", "ticket_message", "");

        assertEquals(1, Ticket.getAll().size());
        Ticket ticket = Ticket.findByNumber(6);
        assertEquals("Saque", ticket.title);
        List<String> expected = new ArrayList<>();
        // The title comes first, typed 1, ahead of the three replies typed 0 in push order.
        expected.add("1:Saque");
        expected.add("0:Primeira");
        expected.add("0:Segunda");
        expected.add("0:Terceira");
        assertEquals(expected, texts(ticket));
    }

    @Test
    public void adminMessageOpensTheListBesideTheTicketReply() {
        push("type", "1", "ticket_number", "5", "ticket_title", "Saque", "ticket_message", "Pago");
        // An empty title still posts, while the next push with an empty message posts nothing, so
        // the count below is the reply's notification plus this one.
        push("type", "2", "title", "", "message", "Manutenção às 22h");
        push("type", "2", "title", "Aviso", "message", "");

        assertEquals(2, notifications.size());
        Notification admin = notifications.getNotification(13);
        assertEquals("Manutenção às 22h", admin.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(OpenTicketsActivity.class.getName(),
                shadowOf(admin.contentIntent).getSavedIntent().getComponent().getClassName());
        // Id 11 is the notification left by the ticket reply; the type "2" notification at 13 sits
        // beside it rather than replacing it.
        assertTrue(notifications.getNotification(11) != null);
    }
}
