/*
 * Plays through onboarding under Robolectric with overlays allowed and all media playable. The
 * sample ad flows from the onboarding screen through BannerService's load and unlock commands to a
 * banner window; closing the banner leads to CongratulationsActivity and then RegisterActivity.
 * The started helper finds each next step by consuming the application's started activities or
 * services until one matches, and that intent is then used to build the activity or to command the
 * service. BannerService commands are given rising start ids on one controller. A separate test
 * reaches the easter egg by tapping the cannon, and another signs in, which removes the sample ad
 * so that no banner appears.
 */
package com.dratavio.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.Advertisement;
import com.dratavio.services.BannerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: onboarding's sample ad through BannerService, then congratulations and register. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingJobTest {

    private BackendServer backend;
    /**
     * Both fields are set at construction, so every test uses the same application and its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        ShadowSettings.setCanDrawOverlays(true);
        // The coin and victory sounds: the host plays any media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theSampleAdShowsOnTapAndItsCloseLeadsToCongratulationsThenRegister() {
        Robolectric.buildActivity(MainActivity.class).create();
        // Creating Main starts OnBoardingActivity; that started intent is taken from the queue and
        // used to build the onboarding screen.
        ActivityController<OnBoardingActivity> onboarding =
                Robolectric.buildActivity(OnBoardingActivity.class, started(OnBoardingActivity.class)).setup();
        assertNotNull(Advertisement.getSampleAd());
        // The service is built from the load intent that onboarding started, so nothing is drawn
        // until an unlock command arrives.
        ServiceController<BannerService> banner = Robolectric.buildService(BannerService.class,
                started(BannerService.LOAD_SAMPLE_ADVERTISEMENT)).create().startCommand(0, 1);
        assertTrue(overlays().isEmpty());

        // Two seconds on the clock let the description that invites the tap become visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View description = onboarding.get().findViewById(R.id.textview_testing_the_app_description);
        assertEquals(View.VISIBLE, description.getVisibility());
        click(description);
        // The tap starts an unlock intent, which is delivered to the same service as its second
        // command.
        banner.withIntent(started(BannerService.UNLOCK_ACATION)).startCommand(0, 2);

        assertEquals(1, overlays().size());
        View ad = overlays().get(0);
        ImageView image = ad.findViewById(R.id.imageview_advertisement);
        // The banner shows the bundled example image rather than one loaded from the network.
        assertEquals(R.drawable.img_banner_example, shadowOf(image.getDrawable()).getCreatedFromResId());
        click(ad.findViewById(R.id.button_advertisement_close));
        assertTrue(overlays().isEmpty());

        // Closing the banner starts CongratulationsActivity, whose intent is used to build it.
        ActivityController<CongratulationsActivity> congratulations = Robolectric.buildActivity(
                CongratulationsActivity.class, started(CongratulationsActivity.class)).setup();
        click(congratulations.get().findViewById(R.id.button_register));
        Intent register = started(RegisterActivity.class);
        assertTrue(register.getBooleanExtra("key_started_from_congratulations", false));
        assertFalse(register.hasExtra("easter_egg_reached"));
    }

    @Test
    public void theEasterEggReachedGoesOnToRegister() {
        CongratulationsActivity congratulations = Robolectric.buildActivity(CongratulationsActivity.class).setup().get();
        View cannon = congratulations.findViewById(R.id.imageview_onboarding_stepthree_2);
        // The first, delayed shot counts as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Taps until the cannon hides, with a cap of 30 taps so the loop cannot run forever if it
        // stays visible.
        for (int taps = 1; cannon.getVisibility() == View.VISIBLE && taps < 30; taps++) {
            click(cannon);
        }
        assertEquals(View.VISIBLE, congratulations.findViewById(R.id.imageview_onboarding_stepthree_4).getVisibility());

        click(congratulations.findViewById(R.id.button_register));
        assertTrue(started(RegisterActivity.class).getBooleanExtra("easter_egg_reached", false));
    }

    @Test
    public void signInOpensLoginAndRemovesTheSample() {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ServiceController<BannerService> banner = Robolectric.buildService(BannerService.class,
                started(BannerService.LOAD_SAMPLE_ADVERTISEMENT)).create().startCommand(0, 1);

        click(onboarding.findViewById(R.id.button_signin));

        assertTrue(started(LoginActivity.class).getBooleanExtra("key_started_from_onboard", false));
        // Signing in clears the stored sample ad as well as starting LoginActivity.
        assertNull(Advertisement.getSampleAd());
        // The remove intent comes from the sign-in, while the unlock is built here; with no sample
        // stored, neither command leaves a banner.
        banner.withIntent(started(BannerService.REMOVE_ADVERTISEMENT_ACTION)).startCommand(0, 2);
        banner.withIntent(new Intent(app, BannerService.class).setAction(BannerService.UNLOCK_ACATION)).startCommand(0, 3);
        assertTrue(overlays().isEmpty());
    }

    /** The ad banners among the windows (the activities' windows are there too). */
    private List<View> overlays() {
        // Views are filtered by the ad's close button, since activity windows sit in the same
        // list.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews().stream()
                .filter(view -> view.findViewById(R.id.button_advertisement_close) != null).collect(Collectors.toList());
    }

    /** The next started activity of that class, or started service intent with that action. */
    private Intent started(Object what) {
        // A class means searching started activities, and anything else is compared with the
        // action of started services. Intents that don't match are consumed along the way, and if
        // nothing matches an AssertionError is thrown.
        for (Intent next; (next = what instanceof Class ? shadowApp.getNextStartedActivity()
                : shadowApp.getNextStartedService()) != null; ) {
            if (what instanceof Class ? next.getComponent().getClassName().equals(((Class<?>) what).getName())
                    : what.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + what);
    }
}
