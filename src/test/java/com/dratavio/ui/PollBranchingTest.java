/*
 * Exercises PollActivity's navigation over the three-poll container from PollJobTest, whose only
 * condition sends choice 12 of poll 1 to poll 3. Each test signs in to a fresh backend. open adds
 * a container, syncs it into the local models and starts the screen for container 57. shown joins
 * the counter text with the pager's page count, so "2 de 3 2" means the counter shows the second
 * poll and two pages are in the adapter. The tests cover the forward path, previous cutting the
 * pages back to one, send refused while a shown page is unanswered, two screens at once, and an
 * expired container.
 */
package com.dratavio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.PollAnswer;
import com.dratavio.models.PollCondition;
import com.dratavio.models.PollContainer;
import com.dratavio.models.PollRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import backend.BackendServer;

import static com.dratavio.ui.PollJobTest.choose;
import static com.dratavio.ui.PollJobTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PollActivity's next, previous and send along PollCondition targets, and the expired container.
 */
@RunWith(RobolectricTestRunner.class)
public class PollBranchingTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, "branch@e.mail");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The container must reach the local database through the sync before the screen opens, since
     * the screen gets only the id 57 in its intent.
     */
    private PollActivity open(String container) {
        backend.addPollContainer(container);
        TestSupport.sync();
        return Robolectric.buildActivity(PollActivity.class,
                new Intent().putExtra("value_poll", 57L)).setup().get();
    }

    /**
     * Two sources are checked together: the counter label and how many pages the adapter holds.
     */
    private static String shown(PollActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((TextView) activity.findViewById(R.id.textView_number_polls)).getText()
                + " " + pager.getAdapter().getCount();
    }

    @Test
    public void nextFollowsTheConditionsPreviousRestartsAndSendNeedsEveryShownPage() {
        PollActivity activity = open(PollJobTest.CONTAINER);
        // Confirms the sync stored the condition: poll 1 points to target 3, and exactly one
        // condition targets poll 3.
        assertEquals(3, PollCondition.getByPollId(1).get(0).target);
        assertEquals(1, PollCondition.getByTarget(3).size());

        // Next with nothing chosen does not move on: still one page, first poll.
        click(activity, R.id.textView_next);
        assertEquals("1 de 3 1", shown(activity));

        // Choice 11 matches no condition, so next goes to the following poll, poll 2.
        choose(activity, 11);
        click(activity, R.id.textView_next);
        assertEquals("2 de 3 2", shown(activity));
        // Poll 2 has no conditions: its answer leads on to poll 3, the last one.
        choose(activity, 21);
        click(activity, R.id.textView_next);
        assertEquals("3 de 3 3", shown(activity));
        choose(activity, 31);
        // On the last poll, the next button's text changes to the finish string.
        assertEquals(activity.getString(R.string.activity_poll_finish),
                ((TextView) activity.findViewById(R.id.textView_next)).getText().toString());

        // Previous goes back to the first poll and leaves the adapter with a single page, rather
        // than stepping back one page.
        click(activity, R.id.textView_previous);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        // Choice 12 now matches the condition, so the second page is poll 3; choice 32's view
        // existing proves which poll it is.
        choose(activity, 12);
        click(activity, R.id.textView_next);
        assertEquals("2 de 3 2", shown(activity));
        assertTrue(activity.findViewById(32) != null);

        // validator is called directly while poll 3 is unanswered: the screen stays open and no
        // answer is stored.
        activity.validator();
        assertFalse(activity.isFinishing());
        assertTrue(PollAnswer.getAll().isEmpty());

        // Answering poll 3 completes the path 1 → 3: one PollAnswer holding two polls, and the
        // container's rule and conditions deleted.
        choose(activity, 32);
        click(activity, R.id.textView_next);
        assertTrue(activity.isFinishing());
        PollAnswer answer = PollAnswer.getAll().get(0);
        assertEquals(2, answer.getPolls().size());
        assertNull(PollRule.getByPollContainerId(57));
        assertTrue(PollCondition.getByRuleId(57).isEmpty());
    }

    /**
     * A second backend signs in another account and syncs container 58, so the local database
     * holds two containers before either screen opens.
     */
    @Test
    public void aSecondPollScreenLeavesTheFirstOnItsOwnPolls() throws Exception {
        backend.addPollContainer(PollJobTest.CONTAINER);
        TestSupport.sync();
        BackendServer other = TestSupport.startBackend();
        TestSupport.signIn(other, "other@e.mail");
        // replace rewrites only each poll's poll_container_id, for example poll(8) keeps ids 8, 81
        // and 82 but now points to container 58.
        other.addPollContainer("{\"id\":58,\"title\":\"Outra\",\"user_value\":3,\"time_to_live\":1440,\"polls\":["
                + PollJobTest.poll(8).replace("57", "58") + "," + PollJobTest.poll(9).replace("57", "58") + "]}");
        TestSupport.sync();
        // Only the first backend stays running for the rest of the test.
        other.stop();

        PollActivity first = Robolectric.buildActivity(PollActivity.class,
                new Intent().putExtra("value_poll", 57L)).setup().get();
        // Opening the screen for 58 after the first must not change the polls the first screen
        // branches over.
        Robolectric.buildActivity(PollActivity.class, new Intent().putExtra("value_poll", 58L)).setup();
        // Choice 11 on the first screen still leads to its own poll 2, whose choice 21 is on the
        // second page.
        choose(first, 11);
        click(first, R.id.textView_next);
        assertEquals("2 de 3 2", shown(first));
        assertTrue(first.findViewById(21) != null);
    }

    @Test
    public void expiredContainerShowsItsDialogReportsItAndSyncs() {
        // The sync request count is taken before opening, so a larger count afterwards shows the
        // screen requested a sync itself.
        int requests = ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio").syncRequests;
        // A time_to_live of 0 makes the container expired as soon as the screen opens.
        PollActivity activity = open(PollJobTest.CONTAINER.replace("\"time_to_live\":1440", "\"time_to_live\":0"));

        assertTrue(ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio").syncRequests > requests);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog button's posted work, after which the screen finishes and the container
        // is deleted locally.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(PollContainer.findById(57));

        // The next sync reports the container to the backend as expired.
        TestSupport.sync();
        assertEquals("expired", backend.pollStatus("branch@e.mail", 57));
    }
}
