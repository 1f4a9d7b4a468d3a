/*
 * Runs the app's sync against a BackendServer started fresh for each test, with a signed-in user
 * and a list that TestSupport fills with sync statuses. Each test then checks what a backend
 * answer leaves behind: stored ads and user fields, Preferences values, notifications by id, and
 * what the backend recorded. Several tests chain two syncs, so the second one carries the first
 * one's events back. runStartedServices forwards queued service starts to a single BannerService
 * controller, so the unlock-to-banner path runs inside Robolectric.
 */
package com.dratavio.synchronizers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.Advertisement;
import com.dratavio.models.User;
import com.dratavio.services.BannerService;
import com.dratavio.utils.NotificationBuilder;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sync as Android runs it (the sync adapter) against the stand-in backend: a banner ad comes
 * down, shows on the next unlock through BannerService, and its view and click are reported and
 * credited by the next sync; then the answers the sync branches on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobTest {

    /**
     * The signed-in user's email, also the key that the backend's per-user queries take.
     */
    private static final String EMAIL = "sync@e.mail";

    private BackendServer backend;
    private Application app;
    private List<String> statuses;

    @Before
    public void setUp() throws Exception {
        // signIn takes the running backend, so the backend must be started first.
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(backend, EMAIL);
        statuses = TestSupport.recordSyncStatuses();
    }

    @After
    public void tearDown() {
        // @After runs whether the test passed or failed, so the server is stopped after every
        // test.
        backend.stop();
    }

    /** Starts the service with each intent the app asked for since the last call. */
    static void runStartedServices(Application app, ServiceController<BannerService> service) {
        Intent intent;
        // Drains the queue of started-service intents. Starts of other services are consumed and
        // dropped, and each BannerService intent is replayed on the same controller.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BannerService.class.getName())) {
                service.withIntent(intent).startCommand(0, 1);
            }
        }
    }

    /**
     * Robolectric's shadow returns null when no notification with that id is posted, which the
     * sign-out and date-settings tests rely on.
     */
    static Notification notification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void bannerAdComesDownShowsOnUnlockAndIsCreditedOnNextSync() {
        // Overlay permission is granted so the banner can add its view to the WindowManager.
        ShadowSettings.setCanDrawOverlays(true);
        // Ad 31's 7 matches the balance expected on both sides once the click is credited.
        backend.addAd(31, "Pizza 2x1", "https://example.com/promo", "1130000000", false, 7, 30);
        ServiceController<BannerService> service = Robolectric.buildService(BannerService.class).create();

        TestSupport.sync();
        // The ad is stored asynchronously, so the test waits until the current user has an ad to
        // show before forwarding the service starts.
        TestSupport.waitUntil(() -> Advertisement.getAdToShow(User.getCurrentUser().id) != null);
        runStartedServices(app, service);

        // Simulates an unlock. Idling the main looper delivers the broadcast, and any service
        // start it queues is forwarded on the next line.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices(app, service);

        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // Exactly one window view, the banner, whose ad image is clicked next.
        assertEquals(1, views.size());
        views.get(0).findViewById(R.id.imageview_advertisement).performClick();

        // The second sync reports the view and the click. adEvents lists them as 0 then 1, and the
        // ad's 7 is credited both on the backend and locally.
        TestSupport.sync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0, 1), backend.adEvents(EMAIL, 31));
        assertEquals(7, backend.balance(EMAIL));
        assertEquals(7, User.getCurrentUser().balance);
        assertTrue(statuses.contains("value_sync_status_fund_updated"));
    }

    @Test
    public void campaignAnswersAnnounceNoAdKeepTheBannersImageAndChainNoSync() {
        // The image downloads are AsyncTasks: counted here, so each wait ends once they and what
        // they posted have run.
        AtomicInteger tasks = new AtomicInteger();
        // Every AsyncTask now runs on the real thread pool while the counter tracks it. The
        // decrement comes after run(), so the count only returns to 0 once the task has finished.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> { task.run(); tasks.decrementAndGet(); });
        });
        Runnable sync = () -> {
            TestSupport.sync();
            // Waits for two conditions: no task pending and the main looper idle, so results that
            // tasks posted back have also run.
            TestSupport.waitUntil(() -> tasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        };
        backend.addCpiCampaign(41, "Foo Bank", "com.foo.bank", 20, 1440);
        sync.run();
        // A CPI campaign alone produces no ad-available status.
        assertFalse(statuses.contains("sync_status_ad_avaliable"));

        backend.addAd(33, "Pizza 2x1", null, null, false, 7, 30);
        // Two syncs after the ad is added. The banner's image must then be on disk at the stored
        // path, decoding to a width of 320.
        sync.run();
        sync.run();
        assertEquals(320, BitmapFactory.decodeFile(Preferences.getDownloadedImageURI()).getWidth());
        // The campaign was shown by the first answer and is reported with each sync, none asked
        // for at once.
        assertEquals(0, ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio").syncRequests);
    }

    @Test
    public void limitReachedNoAdAndProfileOutdatedSetTheirStatuses() {
        // Daily limit 0, then 20, then an incomplete profile give three syncs with one answer
        // each. This order makes the limit status the first one recorded.
        backend.setDailyAdLimit(0);
        TestSupport.sync();
        backend.setDailyAdLimit(20);
        TestSupport.sync();
        backend.setProfileComplete(EMAIL, false);
        TestSupport.sync();
        // Runs what the syncs posted to the main thread before the statuses and notifications are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("sync_status_limit_reached", statuses.get(0));
        assertTrue(statuses.contains("sync_status_no_ad_avaliable"));
        assertFalse(User.getCurrentUser().isUserUpdated);
        assertNotNull(notification(app, 5));
        // The idle answer's 15 minutes, in seconds, for the home screen's count-down.
        assertEquals(15 * 60, Preferences.getCountDownTimer());
    }

    @Test
    public void wrongDeviceTimeNotifiesAndItsActionOpensTheDateSettings() throws Exception {
        // With tolerance -1, the sync stores time code 4 and posts notification 9.
        backend.setClockTolerance(-1);
        TestSupport.sync();
        assertEquals(4, Preferences.getDeviceTimeCode());
        Notification timeWrong = notification(app, 9);
        // Firing the first action starts the date settings screen and, once the looper idles,
        // removes notification 9.
        timeWrong.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(notification(app, 9));

        // With tolerance 600, the same device clock yields code -50.
        backend.setClockTolerance(600);
        TestSupport.sync();
        assertEquals(-50, Preferences.getDeviceTimeCode());
    }

    @Test
    public void requiredUpdateIsNotifiedAndA401SignsTheUserOut() {
        backend.setUpdate("4.0.0", "4.0.0", "Nova versão disponível");
        TestSupport.sync();
        assertEquals("Nova versão disponível",
                notification(app, 6).extras.getString(Notification.EXTRA_TEXT));

        User user = User.getCurrentUser();
        // A token the backend does not know makes the next sync clear the current user and the
        // stored user id and post notification 4.
        user.token = "revoked";
        user.save();
        TestSupport.sync();
        assertNull(User.getCurrentUser());
        assertEquals(0, Preferences.getCurrentUserId());
        assertNotNull(notification(app, 4));
    }

    @Test
    public void aBalanceNotificationLeavesTheNewAdNotificationOpeningTheAd() throws Exception {
        // Notification 1 is posted directly; the balance change then posts notification 2.
        // Notification 1 must still open the ad with notification_clicked set.
        NotificationBuilder.showNewAdvertisement(app, "Novo anúncio", "Veja agora");
        backend.setBalance(EMAIL, 9);
        TestSupport.sync();
        assertNotNull(notification(app, 2));

        notification(app, 1).contentIntent.send();
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("notification_clicked", false));
    }

    @Test
    public void anUnshownAdPastItsLifetimeIsReportedExpiredWithoutCredit() {
        backend.addAd(32, "Café", null, null, false, 5, 30);
        TestSupport.sync();
        TestSupport.waitUntil(() -> Advertisement.getAdToShow(User.getCurrentUser().id) != null);
        Advertisement ad = Advertisement.getAdToShow(User.getCurrentUser().id);
        // Backdates creation by 31 minutes and saves it, so the next sync reports the unshown ad
        // as expired.
        ad.createdAt = new Date(ad.createdAt.getTime() - 31 * 60000);
        ad.save();

        TestSupport.sync();
        // lastSync holds the latest sync request's fields. It names ad 32 as expired, and no
        // credit reaches the balance.
        assertTrue(backend.lastSync(EMAIL).get("advertisement_expired").getAsBoolean());
        assertEquals(32, backend.lastSync(EMAIL).get("advertisement_id").getAsLong());
        assertEquals(0, backend.balance(EMAIL));
    }

    @Test
    public void theNextSyncIsStoredInSecondsWhateverWasStoredBefore() {
        // The later call wins outright: 60 minutes is stored as 3600 seconds, with nothing carried
        // over from the earlier 1.
        SyncUtils.scheduleNextSync(1L);
        SyncUtils.scheduleNextSync(60L);
        assertEquals(3600, Preferences.getCountDownTimer());
    }
}
