/*
 * Covers inviting friends and the invite-bonus push under Robolectric. Before each test a
 * BackendServer is started, the host account is signed in, overlays are allowed and the tutorial
 * is marked seen; after each test the server is stopped. The tests walk from the invite tutorial
 * to InviteActivity, its share intent and its friends list, then to FriendInvitedActivity's empty
 * state and to the push that opens Main and requests a sync. One test shows that answers arriving
 * after the invite screen has been destroyed produce no dialog. Activity starts are read one at a
 * time from the application's started-activity queue.
 */
package com.dratavio.ui;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.FriendInvited;
import com.dratavio.services.gcm.MyGcmListenerService;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.util.ArrayList;

import backend.BackendServer;

import static com.dratavio.ui.MainJobTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inviting friends (job 17) and the invite-bonus push (job 34, type "3").
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    private static final String EMAIL = "host@example.com";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.signIn(backend, EMAIL);
        ShadowSettings.setCanDrawOverlays(true);
        Preferences.setTutorialActivitySeen(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Takes the next started activity off the queue, so each call consumes one intent and later
     * calls see only the ones after it.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tutorialShowsThreePagesOnceThenLeadsToInvite() {
        TutorialInviteActivity tutorial = Robolectric.buildActivity(TutorialInviteActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        TextView next = tutorial.findViewById(R.id.textview_next);
        // Two taps move the pager from page 0 to page 2, the last of the three pages.
        click(next);
        click(next);
        assertEquals(2, pager.getCurrentItem());
        // The skip control is hidden on the last page.
        assertEquals(View.GONE, tutorial.findViewById(R.id.textview_jump).getVisibility());
        click(next);
        assertTrue(tutorial.isFinishing());
        assertEquals(InviteActivity.class.getName(), next().getComponent().getClassName());

        // A second launch finishes at once and goes straight to InviteActivity, so the pages show
        // only the first time.
        TutorialInviteActivity again = Robolectric.buildActivity(TutorialInviteActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(InviteActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void inviteKeepsTheLinkSharesItAndListsTheFriends() {
        // The friend is signed in first so the backend has that account. It is then marked as
        // invited by the host, and the host is signed in again to become the current user.
        TestSupport.signIn(backend, "friend@example.com");
        backend.setInvitedBy("friend@example.com", EMAIL);
        TestSupport.signIn(backend, EMAIL);
        // Writing the shared image needs storage permission; without it the EXTRA_STREAM file
        // checked below would have nothing in it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // Both the friends' count and the invite link come back asynchronously, so the test waits
        // for both before asserting.
        TestSupport.waitUntil(() -> invite.textViewFriendsInvited.getText().length() > 0
                && Preferences.getInviteLink() != null);
        assertTrue(Preferences.getInviteLink().startsWith(backend.baseUrl() + "/invite/"));
        assertEquals("1 amigo convidado", invite.textViewFriendsInvited.getText().toString());

        click(invite.findViewById(R.id.button_whats_app));
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent wraps the real share in EXTRA_INTENT; the share is an ACTION_SEND
        // that carries the stored invite link as its text.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Preferences.getInviteLink(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        click(invite.textViewFriendsInvited);
        Intent list = next();
        // The intent that the count's tap started is used to build the list screen, so the friends
        // it carries reach FriendInvitedActivity.
        FriendInvitedActivity friends = Robolectric.buildActivity(FriendInvitedActivity.class, list).setup().get();
        RecyclerView recycler = friends.findViewById(R.id.recyclerview_friends_invited);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Ana Lima", ((TextView) recycler.getChildAt(0).findViewById(R.id.textview_name_friend)).getText().toString());
    }

    /** The friends' count, then a failure, come back after the invite screen was closed: nothing shows. */
    @Test
    public void answersAfterTheScreenClosedAreShownNowhere() throws Exception {
        Preferences.setInviteLink(backend.baseUrl() + "/invite/1");
        // The first round gets the friends' count from the running server. The server is then
        // stopped, so the second round's answer is a failure. Neither answer may raise a dialog.
        openCloseAndAnswer();
        backend.stop();
        openCloseAndAnswer();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void openCloseAndAnswer() throws Exception {
        // Not setup(): making the screen visible runs the main looper, where the answers come.
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class).create().start().resume();
        // The screen is finished and destroyed before TestSupport.runAnswer delivers the pending
        // response, so the answer arrives with no live activity.
        controller.get().finish();
        controller.pause().stop().destroy();
        TestSupport.runAnswer();
    }

    @Test
    public void anEmptyListShowsTheEmptyView() {
        // An empty list under the friends_extra key is what FriendInvitedActivity reads, which
        // makes it show its empty view and hide the friends notification text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendInvitedActivity.class)
                .putExtra("friends_extra", new ArrayList<FriendInvited>());
        FriendInvitedActivity friends = Robolectric.buildActivity(FriendInvitedActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, friends.findViewById(R.id.view_empty).getVisibility());
        assertEquals("Você ainda não convidou amigos",
                ((TextView) friends.findViewById(R.id.textview_placeholder_message)).getText().toString());
        assertEquals(View.GONE, friends.findViewById(R.id.textview_notification_friends).getVisibility());
    }

    @Test
    public void inviteBonusPushNotifiesAndOpensMainWhichSyncs() {
        // Type "3" selects the invite-bonus push; its title and message go into the notification.
        Intent push = new Intent().putExtra("type", "3").putExtra("title", "Bônus")
                .putExtra("message", "Seu amigo ganhou 50 pontos");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The bonus push is posted under notification id 15.
        Notification notification = shadowOf(manager).getNotification(15);
        assertNotNull(notification);
        assertEquals("Bônus", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // Opening Main with the notification's intent requests a sync on the app account for the
        // com.dratavio authority.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio");
        assertTrue(sync.syncRequests > 0);
    }
}
