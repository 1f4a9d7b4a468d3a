/*
 * Tests password recovery reached from LoginActivity's link. setUp adds one known user to the
 * backend. recover opens the login screen, follows the link through its recorded intent, submits
 * an e-mail and waits until a dialog appears, which marks the backend's reply. A known address
 * gets the check-mail title and lands in the backend's outbox, and the positive button starts
 * LoginActivity; an unknown one gets the invalid-parameter title.
 */
package com.dratavio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dratavio.R;
import com.dratavio.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery from the sign-in screen's link, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordJobTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Only this address is known to the backend; the second test's address is never added.
        backend.addUser("Ana Lima", "ana@example.com", "11", "987654321", 1, TestSupport.PASSWORD);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the screen from Login's link and asks for a reset of the e-mail. */
    private RecoverPasswordActivity recover(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textview_recover_password).performClick();
        // The link's click only records an intent; the recovery screen is built from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RecoverPasswordActivity activity = Robolectric.buildActivity(RecoverPasswordActivity.class, intent).setup().get();
        activity.editTextEmail.setText(email);
        activity.findViewById(R.id.button_recover_password).performClick();
        // The dialog appears only after the backend has answered, so its presence is the signal to
        // continue.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void aKnownEmailIsToldToCheckItsMailAndReturnsToLogin() {
        RecoverPasswordActivity activity = recover("ana@example.com");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.activity_recover_password_check_your_email), shadowOf(dialog).getTitle().toString());
        // One mail is recorded, to this address alone.
        assertEquals(Collections.singletonList("ana@example.com"), backend.outbox());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the button's posted work before the started intent is read.
        shadowOf(activity.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void anUnknownEmailShowsItsError() {
        // An address the backend does not know gets the error dialog.
        RecoverPasswordActivity activity = recover("bia@example.com");
        assertEquals(activity.getString(R.string.activity_recover_password_invalid_paremeter_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
