/*
 * Robolectric tests that drive BannerService through broadcasts and alarms, then check the overlay
 * view count, Preferences flags, the scheduled alarm and sync requests. setUp allows overlays,
 * stores a current user with id 1 and creates one service controller. runStartedServices feeds
 * every service start the app queued into that same instance, so the effects of successive
 * broadcasts build up in one running service. storeAd puts an ad in local storage before a start
 * so the service has something to show.
 */
package com.dratavio.services;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.dratavio.DrataVioApplication;
import com.dratavio.models.Advertisement;
import com.dratavio.models.User;
import com.dratavio.utils.BootCompletedUtil;
import com.dratavio.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BannerService as Android starts it: by the unlock receivers and the 4-hour alarm, and again by
 * its own restart broadcast; and the boot and network receivers that start a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerServiceJobTest {

    private Application app;
    /**
     * A single created instance reused by every start command in a test, so state left by one
     * start is visible to the next.
     */
    private ServiceController<BannerService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        User user = new User();
        user.id = 1;
        User.saveAndSetOnBoardingSeen(user);
        service = Robolectric.buildService(BannerService.class).create();
    }

    private void runStartedServices() {
        // Idles first so receivers posted to the main looper run and queue their service starts
        // before the loop drains them.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Each queued intent is delivered with startId 1; the loop stops when the queue
            // returns null.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    private int overlays() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Each overlay the service shows is counted as a view held by the window manager shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size();
    }

    /**
     * userId "1" matches user id 1 saved in setUp, and createdAt is the current time.
     */
    private static void storeAd(long id) {
        Advertisement ad = new Advertisement();
        ad.id = id;
        ad.title = "Pizza 2x1";
        ad.userId = "1";
        ad.timeToLive = 30;
        ad.createdAt = Calendar.getInstance().getTime();
        ad.save();
    }

    @Test
    public void screenOnAfterTheFourHourAlarmShowsTheAdThatCameMeanwhile() throws Exception {
        // An unlock with no stored ad must show nothing but still schedule the next alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runStartedServices();
        assertEquals(0, overlays());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 4 × 60 × 60 × 1000 = 14,400,000 ms; the trigger must fall within one minute of now plus
        // four hours, which allows for time spent in the test.
        long fourHours = 4 * 60 * 60 * 1000L;
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - fourHours) < 60000);

        // The ad is stored only after the alarm was scheduled; the alarm then fires and the screen
        // turns on, and exactly one overlay must appear with the ad marked shown.
        storeAd(41);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        runStartedServices();
        assertEquals(1, overlays());
        assertTrue(Advertisement.getAdToSync(1).shown);

        // The unlock that follows the screen-on only stands the screen-on receiver down.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // After this unlock the screen-on flag must be off, so a further screen-on must queue no
        // service start.
        runStartedServices();
        assertFalse(Preferences.isReceiverScreenOnActive());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aLocationFetchedAMinuteAgoIsNotFetchedAgainOnUnlock() {
        storeAd(42);
        // A location update one minute old must count as recent, so the unlock start must not
        // fetch again.
        Preferences.setLastUpdateLocationTime(System.currentTimeMillis() - 60000);
        service.withIntent(new Intent(BannerService.UNLOCK_ACATION)).startCommand(0, 1);
        // Without the location permission a fetch would post notification 8.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(8));
    }

    @Test
    public void destroyedServiceIsRestartedByItsBroadcast() {
        // Destroying the service must queue a start of BannerService itself once the looper has
        // run.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(BannerService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void bootAndNetworkUpSyncWhenAUserIsSignedIn() throws Exception {
        // Clears the static isSyncRunning flag through reflection so its value is known before the
        // broadcasts.
        Field running = BootCompletedUtil.class.getDeclaredField("isSyncRunning");
        running.setAccessible(true);
        running.set(null, false);
        Account account = DrataVioApplication.getAccount();

        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // With a user signed in, each broadcast adds one sync request on the account's authority:
        // 1 after the connectivity change, 2 after boot.
        assertEquals(1, ShadowContentResolver.getStatus(account, "com.dratavio").syncRequests);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowContentResolver.getStatus(account, "com.dratavio").syncRequests);

        // With the current user id set to 0, boot adds no request, so the count stays 2.
        Preferences.setCurrentUserId(0);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowContentResolver.getStatus(account, "com.dratavio").syncRequests);
    }
}
