/*
 * A Robolectric test that signs a user in, creates MainActivity and expects it to start
 * TutorialActivity. The tutorial's image must show the four drawables in order, advancing one per
 * click. It must finish after the fourth and mark the tutorial seen, so a second MainActivity
 * starts no tutorial. started consumes the application's queue of started activities and returns
 * the first intent for the given class, or null.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a signed-in user's first start shows the tutorial's four images, then marks it seen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {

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
    public void mainShowsTheTutorialOnceThroughItsFourImages() {
        ShadowSettings.setCanDrawOverlays(true);
        TestSupport.signIn(backend, "first@e.mail");
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());

        // Only create() is run, so the tutorial must be started from onCreate.
        Robolectric.buildActivity(MainActivity.class).create();
        Intent intent = started(shadowApp, TutorialActivity.class);
        assertNotNull(intent);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ImageView image = tutorial.findViewById(R.id.imageview_tutorial_step1);
        int[] images = {R.drawable.img_tutorial_1, R.drawable.img_tutorial_2, R.drawable.img_tutorial_3, R.drawable.img_tutorial_4};
        for (int shown : images) {
            // getCreatedFromResId gives the resource the drawable was loaded from, so each step is
            // checked against its image, and the tutorial must still be open, before the click
            // that advances it.
            assertEquals(shown, shadowOf(image.getDrawable()).getCreatedFromResId());
            assertFalse(tutorial.isFinishing());
            image.performClick();
            // Idling runs any step change or finish that the click posted before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(tutorial.isFinishing());
        assertTrue(Preferences.isTutorialActivitySeen());
        Robolectric.buildActivity(MainActivity.class).create();
        // started has already consumed intents up to the first match, so this looks at the rest
        // plus those of the new MainActivity, and none of them may be the tutorial.
        assertNull(started(shadowApp, TutorialActivity.class));
    }

    private static Intent started(ShadowApplication shadowApp, Class<?> activity) {
        // Every non-matching intent read on the way to a match is dropped from the queue.
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        return null;
    }
}
