/*
 * Robolectric tests that start a fresh in-memory backend before each test and stop it after. The
 * first test signs a user in and stores a pending banner ad and install campaign under that user's
 * id. It then opens MainActivity, picks the logout menu item and confirms the dialog. It checks
 * that the current user, both pending items and the stored user id are cleared, and that
 * LoginActivity was among the started activities. The second test checks that DialogHelper.alert
 * with null button labels still shows a neutral button with the platform OK text.
 */
package com.dratavio.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.helpers.DialogHelper;
import com.dratavio.models.Advertisement;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.User;
import com.dratavio.utils.Preferences;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign-out from Main's menu: confirmation, then the user's local data is gone and Login shows. */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobTest {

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
    public void confirmingRemovesTheUserItsPendingAdAndCampaignAndShowsLogin() {
        ShadowSettings.setCanDrawOverlays(true);
        // Main asks for the device (READ_PHONE_STATE), granted when the user signed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // TutorialJobTest shows that MainActivity starts TutorialActivity until this flag is set,
        // so setting it first keeps the tutorial out of this flow.
        Preferences.setTutorialActivitySeen(true);
        long userId = TestSupport.signIn(backend, "ana@example.com").id;
        Advertisement ad = new Advertisement();
        ad.id = 7;
        // The owner id is stored as a string of the numeric id that signIn returned; the
        // getAdToShow checks look items up by that id.
        ad.userId = String.valueOf(userId);
        ad.timeToLive = 60;
        ad.createdAt = new Date();
        ad.save();
        CpiCampaign campaign = new CpiCampaign();
        campaign.id = 8;
        campaign.userId = String.valueOf(userId);
        campaign.minutesToInstall = 60;
        campaign.createdAt = new Date();
        campaign.save();
        // Both items must exist before sign-out; otherwise the null checks below would pass
        // without proving that anything was removed.
        assertNotNull(Advertisement.getAdToShow(userId));
        assertNotNull(CpiCampaign.getAdToShow(userId));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's shadow dispatches the item as if it were chosen from the options menu; the
        // confirmation is then read as the latest AlertDialog.
        shadowOf(main).clickMenuItem(R.id.item_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted to the main looper before the state is
        // checked.
        shadowOf(main.getMainLooper()).idle();

        assertNull(User.getCurrentUser());
        assertNull(Advertisement.getAdToShow(userId));
        assertNull(CpiCampaign.getAdToShow(userId));
        assertEquals(0L, Preferences.getCurrentUserId());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Started activities are consumed in order until LoginActivity turns up, because Main may
        // have started others first; null at the end means Login was never started.
        while (next != null && !next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    @Test
    public void anAlertGivenNoLabelsShowsAnOkButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both label arguments are null, and the dialog is expected to fall back to one neutral
        // button titled android.R.string.ok.
        DialogHelper.alert(activity, "Aviso", "Texto", null, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }
}
