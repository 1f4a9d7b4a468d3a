/*
 * Drives the permissions screen under Robolectric, with a backend started before and stopped after
 * each test. The first test reaches PermissionsActivity through the intent that creating
 * MainActivity starts. Granting the overlay and cycling pause and resume moves its pager from page
 * 0 to page 1. The two runtime permissions are then granted through Dexter's activity, and the
 * test expects the screen to finish and start MainActivity. The second test grants the runtime
 * permissions up front, never grants the overlay, and expects a resume to bring the pager back to
 * page 0 without finishing.
 */
package com.dratavio.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.adapters.PermissionsPagerAdapter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the permission pages that a device without the overlay permission goes through. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsJobTest {

    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records every activity the app starts; each getNextStartedActivity call takes the oldest one
     * not yet read, so the reads below must follow the order of the starts.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void grantingTheOverlayThenThePermissionsReturnsToMain() {
        // Only created, not set up: the test relies on MainActivity's onCreate starting
        // PermissionsActivity, whose intent is read on the next line.
        Robolectric.buildActivity(MainActivity.class).create();
        // setup runs create, start and resume on the recorded intent, so the screen is built the
        // way MainActivity asked for it.
        ActivityController<PermissionsActivity> permissions =
                Robolectric.buildActivity(PermissionsActivity.class, shadowApp.getNextStartedActivity()).setup();
        ViewPager pager = permissions.get().findViewById(R.id.viewpager_default);
        assertTrue(pager.getAdapter() instanceof PermissionsPagerAdapter);
        assertEquals(0, pager.getCurrentItem());

        // Back from the overlay settings with it granted: the page of the other permissions.
        ShadowSettings.setCanDrawOverlays(true);
        // Pause then resume stands for coming back from the system overlay setting; the screen is
        // expected to check the overlay again on resume.
        permissions.pause().resume();
        // Advancing the main looper by one second also runs work posted with a delay, such as a
        // page change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());

        // Storage goes first, and the screen must stay open while GET_ACCOUNTS is still missing.
        grantThroughDexter(permissions.get(), R.id.button_storage_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(permissions.get().isFinishing());
        grantThroughDexter(permissions.get(), R.id.button_get_account_permission, Manifest.permission.GET_ACCOUNTS);

        // Only once both runtime permissions are granted does the screen finish and start
        // MainActivity.
        assertTrue(permissions.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheOtherPermissionsGrantedTheOverlayPageComesBack() {
        // Both runtime permissions are granted before the screen exists, so the overlay is the
        // only thing left to ask for.
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        ActivityController<PermissionsActivity> permissions = Robolectric.buildActivity(PermissionsActivity.class).setup();
        ViewPager pager = permissions.get().findViewById(R.id.viewpager_default);
        // The pager is put on page 1 by hand, so the assertion after the resume shows the screen
        // itself moved it back.
        pager.setCurrentItem(1);

        permissions.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, pager.getCurrentItem());
        assertFalse(permissions.get().isFinishing());
    }

    /** Taps the page's button and answers the system dialog that Dexter's activity asks for. */
    private void grantThroughDexter(PermissionsActivity activity, int button, String permission) {
        // The click starts DexterActivity; building it from that recorded intent lets the test
        // answer its permission request as the system would.
        activity.findViewById(button).performClick();
        Intent dexter = shadowApp.getNextStartedActivity();
        DexterActivity dialog = Robolectric.buildActivity(DexterActivity.class, dexter).create().get();
        // The grant goes in before the result callback, so any permission check Dexter makes
        // afterwards sees it granted.
        shadowApp.grantPermissions(permission);
        dialog.onRequestPermissionsResult(42, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs what Dexter posts to the main looper, so the screen's listener has reacted before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
