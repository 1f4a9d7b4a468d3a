/*
 * Builds AboutActivity and AdvertisementStatusActivity directly and clicks their views with
 * MainJobTest's click helper. Each resulting start is read from the application's queue of started
 * activities. next() pops that queue, so each assertion sees the start caused by the click just
 * before it. A click that started nothing would leave the following assertion reading a later
 * intent or null.
 */
package com.dratavio.ui;

import android.content.Intent;
import android.widget.TextView;

import com.dratavio.BuildConfig;
import com.dratavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dratavio.ui.MainJobTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About screen and the ad-status help that Main opens (jobs 22, 23).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    /**
     * Returns null when the queue is empty; the component checks would then fail with a
     * NullPointerException rather than an assertion message.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensSiteTutorialPoliciesAndSupport() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected text is "Versão " plus BuildConfig.VERSION_NAME, so it follows whichever
        // build runs the test.
        assertEquals("Versão " + BuildConfig.VERSION_NAME,
                ((TextView) about.findViewById(R.id.textview_app_version)).getText().toString());
        click(about.findViewById(R.id.linearlayout_jera_site));
        // Links are checked through the intent's data string, and screens through the component
        // class.
        assertEquals("http://developer.example/", next().getDataString());
        click(about.findViewById(R.id.textview_how_it_works));
        assertEquals(TutorialActivity.class.getName(), next().getComponent().getClassName());
        click(about.findViewById(R.id.imageview_use_policies));
        assertEquals("https://api.app.example/use_policies.html", next().getDataString());
        click(about.findViewById(R.id.textview_support));
        assertEquals(OpenTicketsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void adStatusHelpExplainsTheStatesAndOpensSupport() {
        AdvertisementStatusActivity status = Robolectric.buildActivity(AdvertisementStatusActivity.class).setup().get();
        // Only checks that the quota text is non-empty, not its wording.
        assertEquals(true, ((TextView) status.findViewById(R.id.textview_advertisement_quota_exceeded))
                .getText().length() > 0);
        click(status.findViewById(R.id.button_user_voice));
        assertEquals(OpenTicketsActivity.class.getName(), next().getComponent().getClassName());
    }
}
