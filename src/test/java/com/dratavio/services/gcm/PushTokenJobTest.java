/*
 * Robolectric test of the Instance ID refresh path. MyInstanceIDListenerService, started with the
 * InstanceID action, must queue a start of MyInstanceIDService, whose onHandleIntent is then
 * called directly with that queued intent. Preferences must then hold a token, and the backend
 * must record that same token as the signed-in user's gcm_token.
 */
package com.dratavio.services.gcm;

import android.app.Application;
import android.content.Intent;

import com.dratavio.TestSupport;
import com.dratavio.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A token refresh starts MyInstanceIDService, which keeps the Instance ID token and sends it for
 * the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {

    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void refreshedTokenIsKeptAndSentForTheSignedInUser() {
        // The user is signed in first, so there is an account for the token to be sent for.
        TestSupport.signIn(backend, "token@e.mail");
        Robolectric.buildService(MyInstanceIDListenerService.class,
                new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyInstanceIDService.class.getName(), started.getComponent().getClassName());

        // Runs onHandleIntent on the test thread with the intent the listener queued.
        Robolectric.buildService(MyInstanceIDService.class, started).create().get().onHandleIntent(started);

        String token = Preferences.getGCMInstanceIdToken();
        assertNotNull(token);
        // The device record appears only after an asynchronous request, so it is awaited before
        // its gcm_token is compared.
        TestSupport.waitUntil(() -> backend.device("token@e.mail") != null);
        assertEquals(token, backend.device("token@e.mail").get("gcm_token").getAsString());
    }
}
