/*
 * Drives install campaigns end to end under Robolectric, against a BackendServer that is started
 * and signed into before each test and stopped after it. The first test follows one campaign from
 * the sync's notification, through MainActivity's card and store link and BannerService's package
 * check, to the sync that reports and credits it. The second checks that a campaign whose package
 * is already present, or whose deadline has passed, closes with no credit. Every sync goes through
 * the local helper, which idles the main looper so that work the sync posts there has run before
 * the asserts.
 */
package com.dratavio.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.CpiCampaign;
import com.dratavio.models.User;
import com.dratavio.services.BannerService;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An install campaign: the sync notifies it, Main shows it and opens its store page, BannerService
 * marks it installed once the package is there, and the next sync reports it and credits it.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallCampaignJobTest {

    private static final String EMAIL = "cpi@e.mail";

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(backend, EMAIL);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs one sync, then drains the main looper so that notifications and model updates posted by
     * the sync are visible to the asserts that follow.
     */
    private void sync() {
        TestSupport.sync();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void campaignIsNotifiedShownClickedInstalledAndCredited() {
        // Campaign id 7 with a reward of 20; the balance asserts at the end expect exactly that
        // 20.
        backend.addCpiCampaign(7, "Foo Bank", "com.foo.bank", 20, 1440);
        long userId = User.getCurrentUser().id;
        sync();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sync posts the campaign's notification under id 16.
        assertNotNull(shadowOf(manager).getNotification(16));

        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("Foo Bank", ((TextView) main.findViewById(R.id.text_view_app_name)).getText().toString());
        main.findViewById(R.id.container_cpi_campaign).performClick();
        Intent store;
        // Clicking the card can start more than one activity, so intents are discarded until the
        // ACTION_VIEW one holding the store URL turns up; the loop stops early if the queue runs
        // dry.
        while ((store = shadowOf(app).getNextStartedActivity()) != null
                && !Intent.ACTION_VIEW.equals(store.getAction())) {
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.foo.bank", store.getDataString());
        assertTrue(CpiCampaign.getAdToShow(userId).clicked);
        main.finish();
        // The activity is torn down before the install, so the later steps run with no Main on
        // screen.
        controller.pause().stop().destroy();

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.foo.bank";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The unlock action makes BannerService check installed packages, which finds the package
        // added just above and flags the campaign installed.
        Robolectric.buildService(BannerService.class, new Intent(BannerService.UNLOCK_ACATION))
                .create().startCommand(0, 1);
        assertTrue(CpiCampaign.getAdToSync(userId).installed);

        sync();
        assertEquals("installed", backend.cpiStatus(EMAIL, 7));
        assertEquals(20, backend.balance(EMAIL));
        assertEquals(20, User.getCurrentUser().balance);
        // Once the sync has reported the install, no campaign is left waiting to sync.
        assertNull(CpiCampaign.getAdToSync(userId));
    }

    @Test
    public void campaignsInstalledBeforeShownOrPastTheirDeadlineCloseWithoutCredit() {
        backend.addCpiCampaign(8, "Foo Bank", "com.foo.bank", 20, 1440);
        backend.addCpiCampaign(9, "Bar Shop", "com.bar.shop", 15, 1440);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.foo.bank";
        shadowOf(app.getPackageManager()).installPackage(installed);
        long userId = User.getCurrentUser().id;

        sync();
        // The package was installed before the first sync, so that sync flags campaign 8 as
        // already installed rather than showing it; only the second sync reports it.
        assertTrue(CpiCampaign.getAdToSync(userId).alreadyInstalled);
        sync();
        assertEquals("already_installed", backend.cpiStatus(EMAIL, 8));

        CpiCampaign next = CpiCampaign.getAdToShow(userId);
        assertEquals("com.bar.shop", next.appPackage);
        // Moves createdAt back 1441 minutes, one more than the 1440 passed to addCpiCampaign, so
        // the next sync reports campaign 9 as expired.
        next.createdAt = new Date(next.createdAt.getTime() - 1441 * 60000L);
        next.save();
        sync();
        assertEquals("expired", backend.cpiStatus(EMAIL, 9));
        assertEquals(0, backend.balance(EMAIL));
    }
}
