/*
 * Robolectric tests for support tickets, each with its own backend and an emptied
 * UserVoice.launched. push turns alternating key/value strings into extras and starts
 * MyGcmListenerService with them, and click performs a click and then idles the main looper. One
 * test pushes a reply, follows its notification, opens the ticket from the list, marks it not
 * answered, then sends an empty reply and a real one, and checks both the backend and the stored
 * messages. Another answers a pushed ticket and sees the list close. The remaining two cover an
 * empty ticket list handing off to the contact form, and rows rebound to a different item.
 */
package com.dratavio.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.adapters.OpenTicketsAdapter;
import com.dratavio.adapters.UserVoiceTicketAdapter;
import com.dratavio.models.Ticket;
import com.dratavio.models.TicketMessage;
import com.dratavio.models.TicketTypeEnum;
import com.dratavio.services.gcm.MyGcmListenerService;
import com.uservoice.uservoicesdk.UserVoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support tickets: the list, the conversation with its answered / reply buttons, and the ticket a
 * USER_VOICE push brings.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketsJobTest {

    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // UserVoice.launched is read through the class, so it would keep entries from earlier
        // tests; clearing it lets the contact-form test expect exactly one launch.
        UserVoice.launched.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends a push through MyGcmListenerService as the push service starts it. */
    static void push(String... keyValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class);
        // Arguments are read in pairs, so push("type", "1", "ticket_number", "42") puts type=1 and
        // ticket_number=42 as String extras; an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // create() runs onCreate, and startCommand(0, 1) delivers the intent with flags 0 and
        // start id 1.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /** A ButterKnife click, then the main looper runs the listener's re-enabling post. */
    private static void click(View view) {
        view.performClick();
        // Running the posted re-enabling lets a later click on the same view, such as the second
        // send below, find it enabled again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoTicketTheContactFormOpensAndTheListCloses() {
        // Only create() is run, so the contact-form launch and the finish must both happen inside
        // onCreate when no ticket is stored.
        OpenTicketsActivity activity = Robolectric.buildActivity(OpenTicketsActivity.class).create().get();

        assertEquals(Collections.singletonList("contact_us"), UserVoice.launched);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedReplyIsListedOpenedAndAnsweredWithAReply() {
        TestSupport.signIn(backend, "ticket@e.mail");
        // The message carries HTML markup, and the list row is later expected to show only its
        // text, "Resolvido".
        push("type", "1", "ticket_number", "42", "ticket_title", "Saldo", "ticket_message", "<b>Resolvido</b>");

        // The notification opens the conversation of the stored ticket.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 11 is the one this push is expected to post; the saved intent of its
        // PendingIntent shows which activity a tap would open.
        Intent opened = shadowOf(shadowOf(nm).getNotification(11).contentIntent).getSavedIntent();
        assertEquals(UserVoiceTicketActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<OpenTicketsActivity> list = Robolectric.buildActivity(OpenTicketsActivity.class).setup();
        RecyclerView rv = list.get().findViewById(R.id.rv_open_tickets);
        // A RecyclerView creates no child views until it is measured and laid out; 480x800 leaves
        // room for the first row, so getChildAt(0) is not null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View item = rv.getChildAt(0);
        assertEquals("Resolvido", ((TextView) item.findViewById(R.id.textview_last_message)).getText().toString());
        item.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The row click must start an activity carrying the Ticket as a Serializable extra under
        // "value_ticket"; its number, 42, comes from the push.
        Ticket ticket = (Ticket) started.getSerializableExtra("value_ticket");
        assertEquals(42, ticket.number);

        UserVoiceTicketActivity conversation = Robolectric.buildActivity(UserVoiceTicketActivity.class, started).setup().get();
        // Two messages are shown here and three are stored after the reply below, so sending adds
        // exactly one message, at index 2.
        assertEquals(2, conversation.recyclerView.getAdapter().getItemCount());
        click(conversation.findViewById(R.id.button_not_answered));
        assertEquals(View.VISIBLE, conversation.newTicketForm.getVisibility());

        View send = conversation.findViewById(R.id.button_send_asks);
        click(send);
        EditText ask = conversation.editTextAsksUserVoice;
        // An empty send must put an error on the field; the later check that the backend holds one
        // reply confirms this click sent nothing.
        assertNotNull(ask.getError());

        ask.setText("Ainda não caiu");
        click(send);
        // The send completes after the click returns, so the test waits for the activity to finish
        // before reading the backend.
        TestSupport.waitUntil(conversation::isFinishing);
        assertEquals(Collections.singletonList("Ainda não caiu"), backend.ticketReplies("ticket@e.mail"));
        Ticket stored = Ticket.findByNumber(42);
        assertEquals(3, stored.getMessages().size());
        // The new last message has the QUESTION type, the same type the adapter test below expects
        // on the right-aligned side.
        assertEquals(TicketTypeEnum.QUESTION.type, stored.getMessages().get(2).type);
        assertEquals("Ainda não caiu", stored.getMessages().get(2).text);
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnTicketAndMessageSide() {
        Ticket answered = new Ticket();
        answered.title = "Saldo";
        answered.messageList = Arrays.asList(message(TicketTypeEnum.REPLY), message(TicketTypeEnum.QUESTION));
        Ticket empty = new Ticket();
        empty.id = 99;
        empty.title = "Cupom";
        // The second ticket has no messageList set, so binding it tests the case with no last
        // message and no date.
        OpenTicketsAdapter tickets = new OpenTicketsAdapter(Arrays.asList(answered, empty), ticket -> { });
        OpenTicketsAdapter.ViewHolder row = tickets.onCreateViewHolder(new FrameLayout(app), 0);
        tickets.onBindViewHolder(row, 0);
        // The same holder is bound to the ticket with messages and then to the empty one; the
        // second bind must clear both texts instead of keeping the first ticket's.
        tickets.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.textview_last_message)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.textview_date)).getText().toString());

        UserVoiceTicketAdapter messages = new UserVoiceTicketAdapter(app, answered.messageList);
        UserVoiceTicketAdapter.UserVoiceViewHolder bubble = messages.onCreateViewHolder(new FrameLayout(app), 0);
        messages.onBindViewHolder(bubble, 0);
        // Index 0 is the REPLY message and index 1 the QUESTION; after binding the QUESTION, the
        // message and its date must be aligned right with the left rule removed (0), while
        // RelativeLayout.TRUE marks a set rule.
        messages.onBindViewHolder(bubble, 1);
        for (View side : new View[]{bubble.textViewMessage, bubble.itemView.findViewById(R.id.textview_date)}) {
            int[] rules = ((RelativeLayout.LayoutParams) side.getLayoutParams()).getRules();
            assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
            assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        }
        // Rebinding the REPLY into the same holder must remove the right-alignment rule again, so
        // a recycled bubble never keeps its previous side.
        messages.onBindViewHolder(bubble, 0);
        int[] rules = ((RelativeLayout.LayoutParams) bubble.textViewMessage.getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    private static TicketMessage message(TicketTypeEnum type) {
        TicketMessage message = new TicketMessage();
        message.text = "Mensagem " + type;
        // The adapters and Ticket compare the stored int type field, not the enum; every message
        // is dated now.
        message.type = type.type;
        message.date = new Date();
        return message;
    }

    @Test
    public void answeredDeletesTheTicketAndTheListCloses() {
        push("type", "1", "ticket_number", "7", "ticket_title", "Cupom", "ticket_message", "Feito");
        ActivityController<OpenTicketsActivity> list = Robolectric.buildActivity(OpenTicketsActivity.class).setup();
        // The ticket is read from storage and passed under the same extra key the list row uses.
        Intent open = new Intent(app, UserVoiceTicketActivity.class).putExtra("value_ticket", Ticket.findByNumber(7));

        UserVoiceTicketActivity conversation = Robolectric.buildActivity(UserVoiceTicketActivity.class, open).setup().get();
        click(conversation.findViewById(R.id.button_yes_answered));

        assertTrue(conversation.isFinishing());
        assertTrue(Ticket.getAll().isEmpty());
        // Once no ticket is left, resuming the list that is still open must finish it, just as
        // onCreate does in the empty case.
        list.pause().resume();
        assertTrue(list.get().isFinishing());
    }
}
