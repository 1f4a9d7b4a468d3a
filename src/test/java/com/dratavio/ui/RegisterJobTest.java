/*
 * Tests RegisterActivity's form against the backend. setUp grants READ_PHONE_STATE, opens the
 * screen and waits for four operators in the spinner. fill writes a valid form for a given e-mail
 * and phone, and send taps the menu's send item. One test registers a user and checks the stored
 * fields and the start of MainActivity. Another breaks one field at a time and checks its message
 * and that nothing reached the backend; a third checks the dialogs for an e-mail and a phone
 * already taken.
 */
package com.dratavio.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.Calendar;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration through RegisterActivity and RegisterPresenter against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private BackendServer backend;
    /**
     * Built again in each setUp and shared by fill, send and assertRefused.
     */
    private RegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Four operators in the spinner mean the form is ready to fill.
        TestSupport.waitUntil(() -> activity.spinnerPhoneOperators.getCount() == 4);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Fills a valid form: the phone is typed as digits and the mask formats it. */
    private void fill(String email, String phone) {
        activity.editTextName.setText("Ana Lima");
        // Gender position 1 is stored as "F", and operator position 1 as carrier 2, per the first
        // test.
        activity.spinnerGender.setSelection(1);
        // A 1990 birth year passes the age-of-majority check.
        activity.editTextBirth.setText("1990");
        activity.editTextEmail.setText(email);
        activity.editTextDDD.setText("11");
        activity.editTextPhone.setText(phone);
        activity.spinnerPhoneOperators.setSelection(1);
        activity.editTextPassword.setText(TestSupport.PASSWORD);
        activity.editTextConfirmPassword.setText(TestSupport.PASSWORD);
        activity.checkBoxTermsOfUser.setChecked(true);
        // Runs what the text watchers and spinner listeners post before the form is sent.
        shadowOf(activity.getMainLooper()).idle();
    }

    private void send() {
        shadowOf(activity).clickMenuItem(R.id.action_send);
    }

    @Test
    public void aGoodFormCreatesTheUserAndOpensMain() {
        // A deletion leaves the mask formatting what is typed next.
        activity.editTextPhone.setText("9");
        activity.editTextPhone.setText("");
        fill("ana@example.com", "987654321");
        // Nine typed digits show with a hyphen after the fifth, while the stored phone keeps only
        // the digits.
        assertEquals("98765-4321", activity.editTextPhone.getText().toString());
        send();
        TestSupport.waitUntil(() -> User.getCurrentUser() != null);
        User user = User.getCurrentUser();
        // The local user's id is the one the backend gave this e-mail.
        assertEquals(backend.userId("ana@example.com"), user.id);
        assertEquals("987654321", user.phone);
        assertEquals("F", user.gender);
        assertEquals(2L, user.carrierId);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Each broken field is refused with its message and nothing is sent. */
    @Test
    public void badInputIsRefusedWithItsMessage() {
        assertRefused(() -> activity.editTextEmail.setText("ana@"), activity.editTextEmail, R.string.global_invalid_email);
        assertRefused(() -> activity.editTextDDD.setText("20"), activity.editTextDDD, R.string.global_phone_area_code_incorrect);
        assertRefused(() -> activity.editTextPhone.setText("9876543"), activity.editTextPhone, R.string.global_phone_incorrect);
        assertRefused(() -> activity.editTextConfirmPassword.setText("other"), activity.editTextConfirmPassword,
                R.string.form_confirm_password_not_match);
        // Current year minus 17 gives an age of 17 by year, one short of what the form accepts.
        assertRefused(() -> activity.editTextBirth.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 17)),
                activity.editTextBirth, R.string.form_age_of_majority_not_checked);
        assertRefused(() -> activity.checkBoxTermsOfUser.setChecked(false), null, R.string.activity_register_terms_of_user_not_accepted);
        // No broken form ever produced a local user.
        assertNull(User.getCurrentUser());
    }

    /**
     * Each round refills the whole form first, so only the field that breakForm changes can fail.
     */
    private void assertRefused(Runnable breakForm, TextView field, int message) {
        fill("bia@example.com", "912345678");
        breakForm.run();
        send();
        shadowOf(activity.getMainLooper()).idle();
        if (field == null) {
            // The terms box has no error text: the message shows in a snackbar.
            field = activity.findViewById(android.support.design.R.id.snackbar_text);
        }
        // Field errors are read from the EditText's error, and the terms message from the
        // snackbar's text.
        assertEquals(activity.getString(message), String.valueOf(field instanceof EditText ? field.getError() : field.getText()));
        // Clears the error so the next round cannot read a stale message from this field.
        field.setError(null);
        assertFalse(registered("bia@example.com"));
    }

    /**
     * The backend's userId throws IllegalArgumentException for an unknown e-mail, which counts
     * here as not registered.
     */
    private boolean registered(String email) {
        try {
            return backend.userId(email) > 0;
        } catch (IllegalArgumentException unknown) {
            return false;
        }
    }

    @Test
    public void aTakenEmailOrPhoneShowsItsDialog() {
        // The first send reuses this e-mail with a new phone; the second reuses this phone with a
        // new e-mail.
        backend.addUser("Bia", "bia@example.com", "11", "912345678", 1, "x");
        fill("bia@example.com", "987650000");
        send();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.form_email_already_taken_title), title());
        // Reset so the next wait sees the second dialog rather than the first one, which is still
        // there.
        ShadowAlertDialog.reset();
        fill("cid@example.com", "912345678");
        send();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.form_phone_already_taken_title), title());
        assertNull(User.getCurrentUser());
    }

    private static String title() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null title into "null", so the comparison fails with a message
        // instead of throwing.
        return String.valueOf(shadowOf(dialog).getTitle());
    }
}
