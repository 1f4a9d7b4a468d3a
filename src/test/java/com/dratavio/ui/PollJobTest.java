/*
 * Holds the container JSON and the choose and click helpers that PollBranchingTest reuses, plus
 * two end-to-end tests. The first signs in, syncs the container and opens PollActivity from the
 * saved intent of notification 14. It answers 12 and then 31 and checks that the screen finishes,
 * the container and the notification are gone and one PollAnswer waits locally. It then checks
 * that the next sync hands the backend the responses 1→12 and 3→31 and clears the local answers.
 * The second deletes the container under an open screen and expects the recreated screen to show
 * the expired message.
 */
package com.dratavio.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.helpers.EmojiHelper;
import com.dratavio.models.PollAnswer;
import com.dratavio.models.PollContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Polls: a container from the sync is notified, answered on PollActivity along its conditions,
 * and the next sync hands the answers to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PollJobTest {

    /** Poll 1 branches on "Não" (12) to poll 3; "Sim" (11) leads to poll 2. */
    static final String CONTAINER = "{\"id\":57,\"title\":\"Hábitos\",\"user_value\":5,\"time_to_live\":1440,"
            + "\"polls\":[" + poll(1) + "," + poll(2) + "," + poll(3) + "],"
            + "\"rule\":{\"id\":57,\"poll_container_id\":57,"
            + "\"conditions\":[{\"rule_id\":57,\"poll_id\":1,\"choice_id\":12,\"target\":3}]}}";

    private BackendServer backend;

    /**
     * Choice ids are the poll id with 1 or 2 appended as text, so poll 3 yields choices 31 and 32;
     * every poll is tied to container 57.
     */
    static String poll(int id) {
        return "{\"id\":" + id + ",\"description\":\"Pergunta " + id + "\",\"poll_container_id\":57,\"choices\":["
                + "{\"id\":" + id + "1,\"description\":\"Sim\",\"poll_id\":" + id + "},"
                + "{\"id\":" + id + "2,\"description\":\"Não\",\"poll_id\":" + id + "}]}";
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Choice views are found by their choice id and checked through their parent RadioGroup; a
     * parent of any other type fails the cast.
     */
    static void choose(PollActivity activity, int choiceId) {
        ((RadioGroup) activity.findViewById(choiceId).getParent()).check(choiceId);
    }

    /** ButterKnife's click listener takes one click per main-looper turn. */
    static void click(PollActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The idle also lets the click's effects settle before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pollFromSyncIsAnsweredAlongItsConditionsAndSentByTheNextSync() {
        TestSupport.signIn(backend, "poll@e.mail");
        backend.addPollContainer(CONTAINER);
        TestSupport.sync();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The sync posts notification 14; its content intent's saved intent opens the screen the
        // way tapping the notification would.
        Notification notification = shadowOf(manager).getNotification(14);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<PollActivity> controller = Robolectric.buildActivity(PollActivity.class, intent).setup();
        PollActivity activity = controller.get();

        // Choice 12 makes poll 1 jump to poll 3, so only two pages are answered before the finish.
        choose(activity, 12);
        click(activity, R.id.textView_next);
        choose(activity, 31);
        click(activity, R.id.textView_next);

        assertTrue(activity.isFinishing());
        assertNull(PollContainer.findById(57));
        assertEquals(1, PollAnswer.getAll().size());
        // Finishing the poll also cancels its notification.
        assertNull(shadowOf(manager).getNotification(14));

        TestSupport.sync();
        Map<Long, Long> expected = new HashMap<>();
        expected.put(1L, 12L);
        expected.put(3L, 31L);
        // The backend receives exactly poll → choice pairs of the pages shown; poll 2 is absent.
        assertEquals(expected, backend.pollResponses("poll@e.mail"));
        // The first entry of the sync body's poll_answers carries both responses in a single
        // answer.
        assertEquals(2, backend.lastSync("poll@e.mail").getAsJsonArray("poll_answers").get(0)
                .getAsJsonObject().getAsJsonArray("poll_responses").size());
        assertEquals("answered", backend.pollStatus("poll@e.mail", 57));
        // Local answers are removed once the sync has handed them over.
        assertTrue(PollAnswer.getAll().isEmpty());
    }

    /** A sync takes the container away while its screen is open; the screen turned tells so. */
    @Test
    public void aPollGoneWhileOpenIsToldExpiredWhenTheScreenTurns() {
        TestSupport.signIn(backend, "gone@e.mail");
        backend.addPollContainer(CONTAINER);
        TestSupport.sync();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollActivity.class).putExtra("value_poll", 57L);
        ActivityController<PollActivity> controller = Robolectric.buildActivity(PollActivity.class, intent).setup();
        // The container is deleted after the screen has loaded, and recreate runs onCreate again,
        // which no longer finds it.
        PollContainer.deleteById(57);
        controller.recreate();
        // The expected message is built with EmojiHelper from the same string resource and code
        // point the screen uses.
        assertEquals(EmojiHelper.getTextEmoji(R.string.activity_pool_expired, 0x1F62D),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
