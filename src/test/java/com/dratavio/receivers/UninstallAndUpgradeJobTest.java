/*
 * Robolectric tests that launch MainActivity with and without a legacy SQLite database named
 * DrataVioDataBase, then check the Preferences flags, the current user, the notifications and the
 * old token. startWithOldToken writes the old table and grants READ_PHONE_STATE before it creates
 * the activity, so the upgrade runs from onCreate, and its asynchronous results are awaited with
 * TestSupport.waitUntil. A separate test sends a package-removal broadcast and checks the Answers
 * event it records. A backend is started before each test and stopped after it.
 */
package com.dratavio.receivers;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dratavio.TestSupport;
import com.dratavio.helpers.OldDbHelper;
import com.dratavio.models.User;
import com.dratavio.ui.MainActivity;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up's old-database upgrade (with no old database, with a known and an unknown old token),
 * and the uninstall report.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallAndUpgradeJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow is queried by notification id to see which outcome start-up posted.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startUpWithNoOldDatabaseChangesNothing() {
        // With no old database, start-up must post no notification and leave both the changelog
        // and migration flags false.
        Robolectric.buildActivity(MainActivity.class, launchIntent()).create();

        assertEquals(0, shadowOf(manager).size());
        assertFalse(Preferences.getShouldShowChangelog());
        assertFalse(Preferences.getOldDatabaseMigrated());
    }

    @Test
    public void startUpWithAnOldDatabaseStoresTheUserTheBackendUpgraded() {
        // The user is added to the backend first, so the old token is one the backend recognises.
        backend.addUser("Ana Lima", "antiga@e.mail", "11", "987650001", 1, TestSupport.PASSWORD);
        startWithOldToken(backend.token("antiga@e.mail"));

        // The upgrade finishes asynchronously, so the migrated flag is awaited before the user,
        // token and device are read.
        TestSupport.waitUntil(Preferences::getOldDatabaseMigrated);
        assertEquals("antiga@e.mail", User.getCurrentUser().email);
        assertEquals(backend.token("antiga@e.mail"), User.getCurrentUser().token);
        // The backend must have a device for the user with platform "android".
        assertEquals("android", backend.device("antiga@e.mail").get("platform").getAsString());
        assertTrue(Preferences.isOnBoardActivitySeen() && Preferences.isCongratulationsActivityStarted()
                && Preferences.isTutorialActivitySeen() && Preferences.getShouldShowChangelog());
        assertNotNull(shadowOf(manager).getNotification(5));
        // After a successful upgrade, OldDbHelper must no longer return a token.
        assertNull(new OldDbHelper(app).getToken());
    }

    @Test
    public void startUpWithAnUnknownOldTokenSignsOut() {
        // For a token the backend does not know, the user id becomes 0 and no current user exists,
        // yet the old token is still cleared and the migration flag stays false.
        startWithOldToken("desconhecido");

        // Awaited because the outcome arrives asynchronously.
        TestSupport.waitUntil(() -> shadowOf(manager).getNotification(4) != null);
        assertEquals(0, Preferences.getCurrentUserId());
        assertNull(User.getCurrentUser());
        assertNull(new OldDbHelper(app).getToken());
        assertFalse(Preferences.getOldDatabaseMigrated());
    }

    /** A pre-DBFlow database (version 3, table user) holding the token, then the launcher. */
    private void startWithOldToken(String token) {
        // Creates the database at OldDbHelper.VERSION with a single-column user table. The token
        // is bound as a parameter, and the database is closed before the activity opens it.
        SQLiteDatabase old = app.openOrCreateDatabase("DrataVioDataBase", Context.MODE_PRIVATE, null);
        old.setVersion(OldDbHelper.VERSION);
        old.execSQL("CREATE TABLE user (token TEXT)");
        old.execSQL("INSERT INTO user (token) VALUES (?)", new Object[]{token});
        old.close();
        // Granted before create() so the permission is in place when onCreate runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class, launchIntent()).create();
    }

    private Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void packageRemovalReportsTheUninstallOfTheUser() {
        User user = new User();
        user.id = 31;
        user.email = "sai@e.mail";
        User.saveAndSetOnBoardingSeen(user);

        // The receiver the manifest registers for the package removal.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.dratavio"));
        // Calls onReceive directly on the first receiver that matches, so the event is recorded
        // before the next line reads it.
        shadowOf(app).getReceiversForIntent(removed).get(0).onReceive(app, removed);

        // The last recorded Answers event is taken as the one this broadcast produced, carrying
        // the saved user's email.
        List<AnswersEvent> events = Answers.getInstance().events;
        CustomEvent event = (CustomEvent) events.get(events.size() - 1);
        assertEquals("Aplicativo desinstalado", event.eventName);
        assertEquals("sai@e.mail", event.customAttributes.get("email"));
    }
}
