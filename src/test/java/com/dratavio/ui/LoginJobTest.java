/*
 * Signs in through LoginActivity against a BackendServer that holds one user, with phone-state
 * permission granted, and checks each outcome. A valid phone-and-password pair stores the user
 * with the backend's token, opens MainActivity and requests a sync. A wrong password raises a
 * dialog, and empty fields set field errors without making a request. With no server running, the
 * retry view resends the sign-in once a server listens again on the same port. The signIn helper
 * fills both fields, clicks and idles the main looper, so that each call leaves the button ready
 * for the next one.
 */
package com.dratavio.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;

import com.dratavio.DrataVioApplication;
import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through LoginActivity and LoginPresenter against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private BackendServer backend;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Area code "11" and number "987654321" form the phone login "11987654321" used below.
        backend.addUser("Ana Lima", "ana@example.com", "11", "987654321", 1, TestSupport.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void signIn(String login, String password) {
        activity.editTextEmailOrPhoneNumber.setText(login);
        activity.editTextPassword.setText(password);
        activity.findViewById(R.id.button_signin).performClick();
        // ButterKnife takes the next click only after the main looper has run.
        shadowOf(activity.getMainLooper()).idle();
    }

    private static void assertMainOpened() {
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void thePhoneAndPasswordOpenMainAndScheduleASync() {
        signIn("11987654321", TestSupport.PASSWORD);
        // Sign-in completes asynchronously, so the test waits for a current user before reading
        // the token.
        TestSupport.waitUntil(() -> User.getCurrentUser() != null);
        assertEquals(backend.token("ana@example.com"), User.getCurrentUser().token);
        assertMainOpened();
        assertTrue(ShadowContentResolver.getStatus(DrataVioApplication.getAccount(), "com.dratavio").syncRequests > 0);
    }

    /** Code 2 (wrong password) shows the dialog; empty fields are refused before any request. */
    @Test
    public void aWrongPasswordShowsItsDialogAndEmptyFieldsAreRefused() {
        signIn("ana@example.com", "wrong");
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.activity_login_invalid_paremeter_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Once the request with the wrong password has finished, empty fields only set an error on
        // the offending field, and no user is ever stored.
        signIn("", TestSupport.PASSWORD);
        assertEquals(activity.getString(R.string.activity_login_email_or_phone_number_obligatory_field),
                activity.editTextEmailOrPhoneNumber.getError().toString());
        signIn("ana@example.com", "");
        assertEquals(activity.getString(R.string.activity_login_password_obligatory_field),
                activity.editTextPassword.getError().toString());
        assertNull(User.getCurrentUser());
    }

    /** Without a server the retry view shows; its button posts the same sign-in again. */
    @Test
    public void theRetryViewSendsTheSignInAgain() throws Exception {
        // The port is kept so the new server can listen at the same address the app already uses.
        int port = backend.port();
        backend.stop();
        signIn("ana@example.com", TestSupport.PASSWORD);
        View error = activity.findViewById(R.id.view_error);
        TestSupport.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        backend = new BackendServer(port);
        // The new server is given the same user, so the retried sign-in can succeed.
        backend.addUser("Ana Lima", "ana@example.com", "11", "987654321", 1, TestSupport.PASSWORD);
        error.findViewById(R.id.button_placeholder_retry).performClick();
        TestSupport.waitUntil(() -> User.getCurrentUser() != null);
        assertMainOpened();
    }
}
