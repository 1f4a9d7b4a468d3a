/*
 * Robolectric tests that build MainActivity, from the launcher intent or directly, and check
 * whether it finishes and which activity it starts next, against a backend started before each
 * test and stopped after it. The application shadow keeps queues of started activities and
 * services, and each getNextStartedActivity call removes one entry, so the order of reads matters
 * and startedActivities empties whatever is left. Routing depends on the Preferences flags, the
 * overlay setting, the granted permissions and the signed-in user, which each test sets before it
 * builds the activity.
 */
package com.dratavio.presenters;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.services.BannerService;
import com.dratavio.ui.LoginActivity;
import com.dratavio.ui.MainActivity;
import com.dratavio.ui.OnBoardingActivity;
import com.dratavio.ui.PermissionsActivity;
import com.dratavio.ui.TutorialActivity;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the app starts and MainActivity, the launcher, routes the first screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingJobTest {

    /**
     * Assigned in setUp before each test and stopped in tearDown after it.
     */
    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same Application the activities run in; its queues of started activities and
     * services are where the tests read what MainActivity launched.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void launcherIntentStartsTheAppAndSendsANewDeviceToThePermissions() {
        // Resolves the launcher entry from the manifest, so the next assertion checks that
        // MainActivity is the declared launcher instead of assuming it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Checked before any activity is built, so exactly one account of this type, with
        // automatic sync on the authority, must already exist once the application has started.
        assertEquals(1, AccountManager.get(app).getAccountsByType("com.dratavio.account").length);
        assertTrue(ContentResolver.getSyncAutomatically(DrataVioApplication.getAccount(), "com.dratavio"));

        // Only create() runs, so routing must happen in onCreate; this test sets no flags or
        // permissions and checks the route taken with the defaults.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).create().get();

        assertTrue(main.isFinishing());
        // The service queue is separate from the activity queue, so the BannerService start is
        // checked apart from the PermissionsActivity launch.
        assertEquals(BannerService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), next.getComponent().getClassName());
        // Masks only the CLEAR_TASK bit, so other flags on the intent do not affect the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void routesByTheStoredFlags() {
        // With overlays allowed and no flags stored, the route is OnBoardingActivity.
        ShadowSettings.setCanDrawOverlays(true);
        assertRoute(OnBoardingActivity.class);

        // With all three flags set and no user signed in yet, the route moves past onboarding to
        // LoginActivity.
        Preferences.setCongratulationsActivityStarted(true);
        Preferences.setOnBoardActivitySeen(true);
        Preferences.setTutorialActivitySeen(true);
        assertRoute(LoginActivity.class);

        // Once a user is signed in, MainActivity must stay open, and because the tutorial flag is
        // already set, draining the queue must not show TutorialActivity.
        TestSupport.signIn(backend, "seen@e.mail");
        assertFalse(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());
        assertFalse(startedActivities().contains(TutorialActivity.class.getName()));
    }

    @Test
    public void signedOutUserWhoLeftTheTutorialReachesLoginFromTheLauncher() {
        ShadowSettings.setCanDrawOverlays(true);
        // With both permissions granted and a user signed in, setup() must lead MainActivity to
        // queue TutorialActivity first, as the next assertion requires.
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TestSupport.signIn(backend, "left@tutorial.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tutorial = shadowApp.getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The tutorial is left with back, then logout is confirmed in the dialog. The looper is
        // idled so work posted by the click runs before the queue is drained.
        Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get().onBackPressed();
        shadowOf(main).clickMenuItem(R.id.item_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedActivities().contains(LoginActivity.class.getName()));

        // startedActivities has already emptied the queue, so the first entry after this relaunch
        // must be the one it queued, LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).create();
        assertEquals(LoginActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    private List<String> startedActivities() {
        List<String> started = new ArrayList<>();
        // Removes entries until the queue returns null, so it both reads and empties the queue;
        // later reads see only activities started afterwards.
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    /**
     * Builds MainActivity with no intent and requires it to finish with expected as the next
     * queued activity. Any earlier unread entry would make this fail, so each earlier route must
     * already have been read.
     */
    private void assertRoute(Class<?> expected) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        Intent next = shadowApp.getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }
}
