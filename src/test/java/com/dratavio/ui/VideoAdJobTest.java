/*
 * Robolectric tests for video ads, each signed in against a fresh backend with one BannerService
 * already created. syncOnWifi reports an active, connected Wi-Fi network and runs a sync. unlock
 * replays every queued service start into that same BannerService, sends the unlock action and
 * builds the AdvertisementVideoViewActivity it starts, and play then sets a 3000 ms duration and
 * fires the player's prepared callback. The first test closes one playback early and lets a second
 * run past its end, checking the notification, that the ad is still offered, and the credit. The
 * second test holds the download until the backend is gone.
 */
package com.dratavio.ui;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.VideoView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.User;
import com.dratavio.models.VideoAdvertisement;
import com.dratavio.services.BannerService;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video ad: downloaded by the sync on Wi-Fi, started by BannerService on unlock and played by
 * AdvertisementVideoViewActivity; closed early it is cancelled and offered again, played to the
 * end it is reported by the sync that follows and credited; a download that fails asks for another
 * sync.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdJobTest {

    private static final String EMAIL = "video@e.mail";

    private BackendServer backend;
    private Application app;
    private ServiceController<BannerService> service;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(backend, EMAIL);
        // The single controller is kept for the whole test so every command from unlock reaches
        // the same service instance.
        service = Robolectric.buildService(BannerService.class).create();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Unlocks and plays the video activity BannerService starts, up to its first tick. */
    private ActivityController<AdvertisementVideoViewActivity> unlockAndPlay() {
        return play(unlock());
    }

    /** Unlocks and opens the video activity BannerService starts, its player not yet prepared. */
    private ActivityController<AdvertisementVideoViewActivity> unlock() {
        Intent intent;
        // Every queued service start, whatever its target, is fed to BannerService in order;
        // draining the queue keeps these intents from being replayed on the next unlock.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }
        service.withIntent(new Intent(BannerService.UNLOCK_ACATION)).startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The unlock must make the video activity the next started activity, otherwise this assert
        // fails.
        assertEquals(AdvertisementVideoViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AdvertisementVideoViewActivity.class, started).setup();
    }

    private ActivityController<AdvertisementVideoViewActivity> play(ActivityController<AdvertisementVideoViewActivity> controller) {
        VideoView video = (VideoView) controller.get().findViewById(R.id.videoview_ad);
        ShadowVideoView shadow = shadowOf(video);
        shadow.setDuration(3000);
        // The shadow plays no media, so the duration is set by hand and onPrepared is called
        // directly, with null for the MediaPlayer argument.
        shadow.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private void syncOnWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestSupport.sync();
    }

    @Test
    public void videoDownloadedOnWifiIsCancelledWhenClosedEarlyAndCreditedWhenPlayedToTheEnd() {
        // Video id 5, a user value of 3 and a time to live of 120 minutes; the later balance of 3
        // is this user value credited once.
        backend.addVideoAd(5, "Trailer", "mp4", 3, 120, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        long userId = User.getCurrentUser().id;

        syncOnWifi();
        // The file arrives after syncOnWifi returns, so the test waits until getAdToShow finds the
        // ad before unlocking.
        TestSupport.waitUntil(() -> VideoAdvertisement.getAdToShow(userId) != null);

        // Mute tapped while the player is still being prepared.
        ActivityController<AdvertisementVideoViewActivity> early = unlock();
        early.get().findViewById(R.id.imagebutton_mute_sound).performClick();
        play(early);
        early.get().findViewById(R.id.button_close_dialog).performClick();
        assertTrue(early.get().isFinishing());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(3));
        // Closing early finishes the activity, posts notification 3 and keeps the ad offered,
        // which is why the next unlock starts the same video again.
        assertNotNull(VideoAdvertisement.getAdToShow(userId));

        ActivityController<AdvertisementVideoViewActivity> full = unlockAndPlay();
        // Four seconds of looper time runs past the 3000 ms duration set in play, so playback
        // reaches its end and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(full.get().isFinishing());
        // The credit only reaches the backend through a later report, so the balance is polled
        // instead of read once.
        TestSupport.waitUntil(() -> backend.balance(EMAIL) == 3);
    }

    @Test
    public void aVideoWhoseDownloadFailsAnnouncesNoAdAndAsksForAnotherSyncInAMinute() {
        List<String> statuses = TestSupport.recordSyncStatuses();
        // The download is held until the connection to the server is lost.
        List<Runnable> downloads = new ArrayList<>();
        // Robolectric's paused AsyncTask hands its work to this executor; collecting the runnables
        // lets the downloads run only after the backend has been stopped.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        backend.addVideoAd(6, "Trailer", "mp4", 3, 120, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        syncOnWifi();
        backend.stop();
        // Run against a stopped server, each held download fails.
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(statuses.contains("sync_status_no_ad_avaliable"));
        // The countdown is expected at 60, the one-minute retry named in the test.
        assertEquals(60, Preferences.getCountDownTimer());
        assertFalse(VideoAdvertisement.adVideoExists(6));
    }
}
