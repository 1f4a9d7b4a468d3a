/*
 * Exercises EditProfileActivity and ChangePasswordActivity for a user signed in against a fresh
 * BackendServer, with phone-state permission granted before the screen opens. open() rebuilds the
 * screen and waits for the carrier spinner to fill. sendAndClose() submits the form, then destroys
 * the screen mid-request, so tests can check answers that arrive after it is gone. dialogTitle()
 * waits for an alert, returns its title and resets the shadow, so each call sees only the dialog
 * raised since the previous call.
 */
package com.dratavio.ui;

import android.Manifest;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile and change password for a signed-in user, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    private BackendServer backend;
    private User user;
    /**
     * Kept so sendAndClose can drive the lifecycle down to destroy.
     */
    private ActivityController<EditProfileActivity> controller;
    private EditProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Granted before open() builds the screen, which happens at the end of this method.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        user = TestSupport.signIn(backend, "ana@example.com");
        open();
    }

    private void open() {
        // Replaces both controller and activity, so references taken before this call point to the
        // old, destroyed screen.
        controller = Robolectric.buildActivity(EditProfileActivity.class).setup();
        activity = controller.get();
        // The operators and the hint row.
        TestSupport.waitUntil(() -> activity.spinnerPhoneOperators.getCount() == 5);
    }

    /** Sends the form and closes the screen while the request is out. */
    private void sendAndClose() {
        // Every send in these tests sets a birth year first.
        activity.editTextBirthYear.setText("1990");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // Waiting for the loading view ensures the request has gone out before the screen closes,
        // so its answer arrives after destroy.
        TestSupport.waitUntil(() -> activity.placeHolderManager.isLoadingViewBeingShown);
        activity.finish();
        // Takes the activity through pause, stop and destroy, so answers that arrive later find it
        // destroyed.
        controller.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String dialogTitle() {
        // ShadowAlertDialog keeps the latest dialog across calls. reset clears it, so the next
        // wait blocks until a new dialog appears.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        ShadowAlertDialog.reset();
        return title;
    }

    @Test
    public void theFormFillsFromTheUserAndAChangeIsSavedOnBothSides() {
        assertEquals("Ana Lima", activity.editTextName.getText().toString());
        assertEquals("ana@example.com", activity.editTextEmail.getText().toString());
        assertEquals("11", activity.editTextDDD.getText().toString());
        // Dashes added by the field's formatting are stripped before comparing with the stored
        // phone.
        assertEquals(user.phone, activity.editTextPhone.getText().toString().replace("-", ""));
        // Spinner positions line up with carrier ids, so setSelection(3) below is stored as
        // carrierId 3.
        assertEquals(user.carrierId, activity.spinnerPhoneOperators.getSelectedItemPosition());
        activity.editTextName.setText("Ana Souza");
        activity.editTextEmail.setText("souza@example.com");
        activity.editTextBirthYear.setText("1990");
        activity.spinnerPhoneOperators.setSelection(3);
        // Idling lets the spinner's selection callbacks run before the send reads the form.
        shadowOf(activity.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(activity.getString(R.string.activity_edit_profile_sucess_title), dialogTitle());
        // The backend keeps the same user id under the new email.
        assertEquals(user.id, backend.userId("souza@example.com"));
        User stored = User.getCurrentUser();
        assertEquals("Ana Souza", stored.name);
        assertEquals(3L, stored.carrierId);
    }

    /** Code 5: another user's phone is refused with its dialog. */
    @Test
    public void aTakenPhoneShowsItsDialog() {
        // Bia now holds phone 912345678. When Ana sends that number she gets the taken-phone
        // dialog, and her stored email stays unchanged.
        backend.addUser("Bia", "bia@example.com", "11", "912345678", 1, "x");
        activity.editTextBirthYear.setText("1990");
        activity.editTextPhone.setText("912345678");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(activity.getString(R.string.form_phone_already_taken_title), dialogTitle());
        assertEquals("ana@example.com", User.getCurrentUser().email);
    }

    /** Answers that come after the screen was closed show nothing; a saved profile is still kept. */
    @Test
    public void answersAfterTheScreenClosedAreShownNowhere() throws Exception {
        backend.addUser("Bia", "bia@example.com", "11", "912345678", 1, "x");
        activity.editTextEmail.setText("bia@example.com");
        // Three sends, each closed mid-request: a taken email, a taken phone, then a valid name
        // change.
        sendAndClose();
        // The pending answer is handled after the screen was destroyed, before the next screen
        // opens.
        TestSupport.runAnswer();
        open();
        activity.editTextPhone.setText("912345678");
        sendAndClose();
        TestSupport.runAnswer();
        open();
        activity.editTextName.setText("Ana Souza");
        sendAndClose();
        // The valid change still reaches the stored user, yet none of the three sends showed a
        // dialog.
        TestSupport.waitUntil(() -> "Ana Souza".equals(User.getCurrentUser().name));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The current password must match (code 2); the new one then signs in. */
    @Test
    public void changingThePasswordNeedsTheCurrentOneAndTheNewOneSignsIn() {
        activity.findViewById(R.id.view_change_password).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        change.editTextActualPassword.setText("wrong");
        change.editTextNewPassword.setText("novasenha");
        change.editTextConfirmPassword.setText("novasenha");
        // The done action on the confirm field submits the form.
        change.editTextConfirmPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(change.getString(R.string.activity_login_invalid_password_title), dialogTitle());
        // TestSupport.PASSWORD is the current password, so this change succeeds.
        change.editTextActualPassword.setText(TestSupport.PASSWORD);
        change.editTextNewPassword.setText("novasenha");
        change.editTextConfirmPassword.setText("novasenha");
        change.editTextConfirmPassword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(change.getString(R.string.activity_change_password_success_title), dialogTitle());

        // Signing in with the new password must start MainActivity; the loop consumes other queued
        // starts until MainActivity appears.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.editTextEmailOrPhoneNumber.setText("ana@example.com");
        login.editTextPassword.setText("novasenha");
        login.findViewById(R.id.button_signin).performClick();
        TestSupport.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }
}
