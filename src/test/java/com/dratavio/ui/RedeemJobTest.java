/*
 * Tests RedeemYourCreditsActivity against the backend. Each test grants READ_PHONE_STATE and sets
 * Robolectric's real spinner selection property, which tearDown clears again because a system
 * property outlives the test. open signs in with a carrier, sets the same balance on the backend
 * and locally, builds the screen and waits for the value spinner's adapter. The first test redeems
 * the second value to the own number, taking 2500 down to 1000. The second closes the screen while
 * a redeem is in flight and checks that the balance still updates to 1500. It then closes a screen
 * whose operators request fails and expects that failure as a tracker hit.
 */
package com.dratavio.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Redeeming credits to the user's own phone against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemJobTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // A device tells a spinner's listener only of a change, after layout; so does Robolectric
        // with this set, where by default it calls the listener on every setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        backend.stop();
        // Clearing it keeps the setting from reaching later tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Signs in with the operator and the balance on both sides, opens the screen and waits for
     * the operators.
     */
    static RedeemYourCreditsActivity open(BackendServer backend, String email, long carrierId, long balance) throws Exception {
        TestSupport.signIn(backend, email, carrierId);
        // Both sides start equal, so the screen's local check and the backend's check agree.
        backend.setBalance(email, balance);
        User.updateUserBalance(balance);
        RedeemYourCreditsActivity activity = Robolectric.buildActivity(RedeemYourCreditsActivity.class).setup().get();
        // An adapter on the value spinner means the operators have loaded.
        TestSupport.waitUntil(() -> ((Spinner) activity.findViewById(R.id.spinner_value_to_recover)).getAdapter() != null);
        return activity;
    }

    static String text(RedeemYourCreditsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void redeemToMyNumberLowersTheBalanceOnTheServerAndOnTheScreen() throws Exception {
        RedeemYourCreditsActivity activity = open(backend, "redeem@e.mail", 1, 2500);
        User user = User.getCurrentUser();
        assertEquals("Saldo atual: 2500 pontos", text(activity, R.id.textview_current_balance));
        // The phone is shown with a hyphen after its fourth digit, for example 912345678 as
        // 9123-45678.
        assertEquals(user.phone.substring(0, 4) + "-" + user.phone.substring(4), text(activity, R.id.textview_phone_number));
        assertEquals("VIVO", text(activity, R.id.textview_my_operator));
        // Four operators in the spinner and three values for carrier 1.
        assertEquals(4, ((Spinner) activity.findViewById(R.id.spinner_phone_operators)).getCount());
        Spinner values = activity.findViewById(R.id.spinner_value_to_recover_my_number);
        assertEquals(3, values.getCount());

        activity.findViewById(R.id.radiobutton_my_number).performClick();
        // Position 1 is the second value; with the real spinner selection, the listener runs only
        // after the idle below.
        values.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // That value costs 1500 points: 2500 − 1500 = 1000 on the backend.
        TestSupport.waitUntil(() -> backend.balance("redeem@e.mail") == 1000);

        // The dialog comes after the reply; by then the screen's label and the local user both
        // show 1000.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Saldo atual: 1000 pontos", text(activity, R.id.textview_current_balance));
        assertEquals(1000, User.getCurrentUser().balance);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.activity_redeem_your_credits_info),
                shadowOf(dialog).getMessage().toString());
    }

    /**
     * A redeem answered, then an operators' request failed, after the screen was closed: the new
     * balance is kept and the failure counted.
     */
    @Test
    public void answersAfterTheScreenClosedAreKept() throws Exception {
        TestSupport.signIn(backend, "away@e.mail");
        backend.setBalance("away@e.mail", 2500);
        User.updateUserBalance(2500);
        ActivityController<RedeemYourCreditsActivity> controller = Robolectric.buildActivity(RedeemYourCreditsActivity.class).setup();
        RedeemYourCreditsActivity activity = controller.get();
        TestSupport.waitUntil(() -> ((Spinner) activity.findViewById(R.id.spinner_value_to_recover)).getAdapter() != null);
        // Sends with the value spinner's default selection, which costs 1000 points.
        activity.findViewById(R.id.radiobutton_my_number).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        // Waiting for the loading view makes sure the request is in flight before the screen
        // closes.
        TestSupport.waitUntil(() -> activity.placeHolderManager.isLoadingViewBeingShown);
        activity.finish();
        controller.pause().stop().destroy();
        // The reply arrives after the screen is destroyed and is still applied: 2500 − 1000 =
        // 1500.
        TestSupport.waitUntil(() -> User.getCurrentUser().balance == 1500);

        // With the backend stopped, the operators request made by the next screen fails.
        backend.stop();
        ActivityController<RedeemYourCreditsActivity> again = Robolectric.buildActivity(RedeemYourCreditsActivity.class).setup();
        // The screen is closed at once, so the failure arrives after it is gone.
        again.get().finish();
        again.pause().stop().destroy();
        String label = again.get().getString(R.string.connection_fail);
        // The failure is counted as a tracker hit whose "&el" field is the connection-failure
        // string.
        TestSupport.waitUntil(() -> DrataVioApplication.tracker.hits.stream().anyMatch(hit -> label.equals(hit.get("&el"))));
    }
}
