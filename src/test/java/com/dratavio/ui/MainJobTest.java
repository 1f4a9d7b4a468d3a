/*
 * Exercises MainActivity with a signed-in user who has seen the tutorial and is allowed to draw
 * overlays. It covers the greeting and balance, each ad-status card and its countdown, the sync
 * requests caused by network changes, the cards the sync sets, the screens Main opens, the
 * wrong-time dialog and the changelog. Status changes arrive either from a real sync through the
 * sync helper or from a local broadcast through status. Countdowns advance only when tick moves
 * the main looper's clock. Because next() consumes started activities one by one, tests drain
 * earlier intents before the tap whose result they check.
 */
package com.dratavio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.TestSupport;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen (jobs 10, 11, 21, 31): user, balance, the ad-status and install cards as the
 * sync sets them, the screens it opens, the changelog and the wrong-time dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    private static final String EMAIL = "main@example.com";
    private BackendServer backend;

    /** A signed-in user who has seen the tutorial, so Main stays. */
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

    private static void sync() {
        TestSupport.sync();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by the given seconds, running any countdown ticks that fall
     * due in that time.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A tap, then the main looper runs (the debounced listeners enable themselves there). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeShowsUserBalanceAndTheStatusTheSyncSends() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Sign-in gives the user the name Ana Lima, which the greeting shows.
        assertEquals("Olá, Ana Lima!", text(main, R.id.textview_user_name));
        assertEquals("0", text(main, R.id.textview_balance));
        // First launch: limit reached, five minutes to go.
        tick(2);
        assertTrue(text(main, R.id.textview_sync_status_title).startsWith("Limite diário atingido"));
        // Five minutes less the two seconds just run leaves 4:58, and the description shows only
        // the whole minutes, 4.
        assertEquals("Novos anúncios em 4 minutos", text(main, R.id.textview_sync_status_description));

        backend.setBalance(EMAIL, 120);
        sync();
        assertTrue(text(main, R.id.textview_sync_status_title).startsWith("Nenhum anúncio disponível"));
        assertEquals("120", text(main, R.id.textview_balance));

        User user = User.getCurrentUser();
        // The balance is changed locally, with no sync; a pause and resume makes Main read it
        // again.
        user.updateBalance(70, 0);
        controller.pause().resume();
        assertEquals("70", text(main, R.id.textview_balance));
    }

    /**
     * Sends the same local broadcast a sync would send with the given status key, then idles the
     * looper so Main's receiver applies it.
     */
    private static void status(String value) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("action_sync_status_updated").putExtra("key_sync_status_updated", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachAdStatusSetsTheCardAndItsCountdown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3661 seconds is one hour, one minute and one second, and the description shows only "1
        // hora".
        Preferences.setCountDownTimer(3661);
        status("sync_status_ad_avaliable");
        tick(2);
        assertTrue(text(main, R.id.textview_sync_status_title).startsWith("Anúncio disponível"));
        assertEquals("Próximo anúncio em 1 hora", text(main, R.id.textview_sync_status_description));
        // The ad-available status makes the ad card tappable; the limit-reached status below turns
        // that off.
        assertTrue(Preferences.isClicableShowAd());

        Preferences.setCountDownTimer(120);
        status("sync_status_limit_reached");
        tick(2);
        assertTrue(text(main, R.id.textview_sync_status_title).startsWith("Limite diário atingido"));
        assertEquals("Novos anúncios em menos de um minuto", text(main, R.id.textview_sync_status_description));
        assertFalse(Preferences.isClicableShowAd());

        status("sync_status_no_ad_avaliable");
        assertTrue(text(main, R.id.textview_sync_status_title).startsWith("Nenhum anúncio disponível"));
        // The install card's countdown, in its last two minutes.
        Preferences.setCountDownTimer(180);
        status("value_sync_status_no_ad_app_available");
        // 180 seconds less the 70 run leaves 110, inside the last two minutes, so the install card
        // reads less than a minute.
        tick(70);
        assertEquals("Novos anúncios em menos de um minuto", text(main, R.id.text_view_time_to_expire));
        // The stored status is shown again when Main is created anew.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(text(again, R.id.textview_sync_status_title).startsWith("Nenhum anúncio disponível"));
    }

    @Test
    public void networkChangeWithMainPausedRequestsASync() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The manifest's receiver syncs once per process: the first change takes that one.
        networkChange();
        controller.pause();
        // The count is read after the first change has spent the receiver's one sync, so the
        // change made while paused must add exactly one request.
        int requests = ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio").syncRequests;
        networkChange();
        assertEquals(requests + 1, ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio").syncRequests);
    }

    /**
     * Sends the system connectivity broadcast, not a local one, so the receiver declared in the
     * manifest gets it, then idles the looper.
     */
    private static void networkChange() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outdatedProfileCardOpensEditProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An incomplete profile combined with a balance makes the sync show the
        // complete-your-profile card.
        backend.setProfileComplete(EMAIL, false);
        backend.setBalance(EMAIL, 40);
        sync();
        assertTrue(text(main, R.id.textview_sync_status_title).startsWith("Complete o seu cadastro"));
        // Discards an activity started earlier, so the next read is the one that the card's tap
        // starts.
        next();
        click(main.findViewById(R.id.view_show_ad));
        assertEquals(EditProfileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void installCampaignCardCountsDownAndOpensTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        backend.addCpiCampaign(5, "Jogo", "com.example.jogo", 30, 120);
        sync();
        TestSupport.waitUntil(() -> main.findViewById(R.id.container_cpi_campaign).getVisibility() == View.VISIBLE);
        assertEquals("Jogo", text(main, R.id.text_view_app_name));
        tick(2);
        // The countdown starts from the 120 passed to addCpiCampaign, and after two seconds it
        // begins with 01:59; the message shows the actual text if it doesn't.
        assertTrue(text(main, R.id.text_view_time_to_expire), text(main, R.id.text_view_time_to_expire).startsWith("01:59"));
        next();
        click(main.findViewById(R.id.container_cpi_campaign));
        Intent store = next();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.jogo", store.getDataString());
        assertTrue(CpiCampaign.getAdToShow(User.getCurrentUser().id).clicked);
    }

    @Test
    public void iconRescueSupportAndMenuOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next();
        View icon = main.findViewById(R.id.imageview_sync_status_icon);
        click(icon);
        // The status icon must have been laid out with a size, because a zero-sized icon could not
        // be tapped on a device.
        assertTrue("the status icon shows and can be tapped", icon.getWidth() > 0 && icon.getHeight() > 0);
        assertEquals(AdvertisementStatusActivity.class.getName(), next().getComponent().getClassName());
        click(main.findViewById(R.id.button_rescue_your_balance));
        assertEquals(RedeemYourCreditsActivity.class.getName(), next().getComponent().getClassName());
        main.buttonUserVoice.performClick();
        assertEquals(OpenTicketsActivity.class.getName(), next().getComponent().getClassName());
        // The two arrays are matched by index: each menu item must open the screen at the same
        // position.
        int[] items = {R.id.item_edit_profile, R.id.item_support, R.id.item_invite, R.id.item_about};
        Class<?>[] screens = {EditProfileActivity.class, OpenTicketsActivity.class,
                TutorialInviteActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The menu handler is called directly with a fake item, so no menu has to be inflated
            // or opened.
            main.onOptionsItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void wrongDeviceTimeShowsTheDialogThatOpensDateSettings() {
        // With the backend's clock tolerance set to -1, the sync flags the device time as wrong,
        // and Main shows the dialog when it is created.
        backend.setClockTolerance(-1);
        sync();
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Data e hora incorretas", shadowOf(dialog).getTitle().toString());
        next();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_DATE_SETTINGS, next().getAction());
    }

    @Test
    public void changelogShowsOnceLoadsItsPageAndContinues() {
        Preferences.setShouldShowChangelog(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = next();
        assertEquals(ChangelogActivity.class.getName(), intent.getComponent().getClassName());
        ChangelogActivity changelog = Robolectric.buildActivity(ChangelogActivity.class, intent).setup().get();
        assertEquals("https://api.app.example/updates/3.0.html",
                shadowOf((WebView) changelog.findViewById(R.id.activity_changelog_webview)).getLastLoadedUrl());
        // The flag is cleared once the changelog is shown, so it appears only one time.
        assertFalse(Preferences.getShouldShowChangelog());
        click(changelog.findViewById(R.id.activity_changelog_continue_button));
        assertTrue(changelog.isFinishing());
    }
}
