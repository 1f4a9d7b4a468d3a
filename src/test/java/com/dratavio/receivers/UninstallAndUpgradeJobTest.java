package com.dratavio.receivers;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.dratavio.models.User;
import com.dratavio.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up's old-database upgrade with no old database, and the uninstall report.
 */
@RunWith(RobolectricTestRunner.class)
public class UninstallAndUpgradeJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startUpWithNoOldDatabaseChangesNothing() {
        // The application has started (and run UpgradeUserManager) before the test.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertFalse(Preferences.getShouldShowChangelog());
        assertFalse(Preferences.getOldDatabaseMigrated());
    }

    @Test
    public void packageRemovalReportsTheUninstallOfTheUser() {
        User user = new User();
        user.id = 31;
        user.email = "sai@e.mail";
        User.saveAndSetOnBoardingSeen(user);

        // The receiver the manifest registers for the package removal.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.dratavio"));
        shadowOf(app).getReceiversForIntent(removed).get(0).onReceive(app, removed);

        List<AnswersEvent> events = Answers.getInstance().events;
        CustomEvent event = (CustomEvent) events.get(events.size() - 1);
        assertEquals("Aplicativo desinstalado", event.eventName);
        assertEquals("sai@e.mail", event.customAttributes.get("email"));
    }
}
