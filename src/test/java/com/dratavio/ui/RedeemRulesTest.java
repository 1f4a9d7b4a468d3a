/*
 * Covers rules of RedeemYourCreditsActivity, using RedeemJobTest's open and text helpers. send
 * picks a value on the own-number spinner, idles so the listener runs, taps the send menu item and
 * idles again. The tests cover the local balance check that refuses before any request, and the
 * backend's insufficient-funds reply that leaves both balances untouched. They also cover the
 * other-number form, sent only once its phone passes validation, and switching between own and
 * other number, where each send uses the value spinner of the mode on screen.
 */
package com.dratavio.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static com.dratavio.ui.RedeemJobTest.open;
import static com.dratavio.ui.RedeemJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The redeem screen's balance check, the backend's insufficient-funds code, the other number and
 * switching between the two.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemRulesTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Without this, Robolectric calls a spinner's listener on every setSelection, even when
        // nothing changed.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The value is chosen on the own-number spinner only; the other-number spinner keeps its own
     * selection.
     */
    private static void send(RedeemYourCreditsActivity activity, int valuePosition) {
        ((Spinner) activity.findViewById(R.id.spinner_value_to_recover_my_number)).setSelection(valuePosition);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void valueAboveTheLocalBalanceIsRefusedAndTheServerOnesDialogShown() throws Exception {
        RedeemYourCreditsActivity activity = open(backend, "low@e.mail", 1, 1400);
        // Position 1 costs 1500 points, more than the 1400 held locally, so the screen refuses it
        // with a snackbar and shows no dialog.
        send(activity, 1);
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.activity_redeem_your_credits_insufficient_balance), snackbar.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only the backend drops to 900; locally the balance stays 1400.
        backend.setBalance("low@e.mail", 900);
        // Position 0 costs 1000, which passes the local check but not the backend's, so the
        // refusal comes from the reply.
        send(activity, 0);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.activity_redeem_your_credits_insufficient_funds),
                shadowOf(dialog).getMessage().toString());
        // After the refusal the loading view is hidden, and neither balance has changed.
        assertFalse(activity.placeHolderManager.isLoadingViewBeingShown);
        assertEquals(900, backend.balance("low@e.mail"));
        assertEquals(1400, User.getCurrentUser().balance);
        assertEquals("Saldo atual: 1400 pontos", text(activity, R.id.textview_current_balance));
    }

    @Test
    public void otherNumberIsSentOnlyOnceValid() throws Exception {
        RedeemYourCreditsActivity activity = open(backend, "other@e.mail", 1, 3000);
        activity.findViewById(R.id.radiobutton_other_number).performClick();
        EditText ddd = activity.findViewById(R.id.edittext_ddd);
        EditText phone = activity.findViewById(R.id.edittext_phone);
        ddd.setText("21");
        // A four-digit phone gets an error on its field, and nothing is sent.
        phone.setText("1234");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertNotNull(phone.getError());

        // Nine digits pass; the default value of the first operator costs 1000, so 3000 becomes
        // 2000.
        phone.setText("912345678");
        shadowOf(activity).clickMenuItem(R.id.action_send);
        TestSupport.waitUntil(() -> backend.balance("other@e.mail") < 3000);
        assertEquals(2000, backend.balance("other@e.mail"));
    }

    @Test
    public void switchingNumbersSendsTheValuesOfTheOperatorShown() throws Exception {
        // Own operator OI: R$ 10 and 20; VIVO, the first in the operator spinner: R$ 10, 15 and 20.
        RedeemYourCreditsActivity activity = open(backend, "switch@e.mail", 3, 6000);
        Spinner values = activity.findViewById(R.id.spinner_value_to_recover);
        activity.findViewById(R.id.radiobutton_other_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        values.setSelection(2); // VIVO's R$ 20, a position OI's value spinner lacks
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the own number, its spinner must not take position 2, which OI's two values do
        // not have.
        activity.findViewById(R.id.radiobutton_my_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OI's R$ 20 costs 2000: 6000 → 4000.
        send(activity, 1);
        // The error view also ends the wait, so a failed send shows up in the assertion rather
        // than as a hang.
        TestSupport.waitUntil(() -> User.getCurrentUser().balance < 6000 || activity.placeHolderManager.isErrorViewBeingShown);
        assertEquals(4000, backend.balance("switch@e.mail"));

        activity.findViewById(R.id.radiobutton_other_number).performClick();
        ((EditText) activity.findViewById(R.id.edittext_ddd)).setText("21");
        ((EditText) activity.findViewById(R.id.edittext_phone)).setText("912345678");
        values.setSelection(1); // VIVO's R$ 15, while the own number's spinner shows R$ 20
        shadowOf(Looper.getMainLooper()).idle();
        // The other number sends VIVO's R$ 15, 1500 points: 4000 → 2500, not the own spinner's R$
        // 20.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        TestSupport.waitUntil(() -> User.getCurrentUser().balance < 4000 || activity.placeHolderManager.isErrorViewBeingShown);
        assertEquals(2500, backend.balance("switch@e.mail"));

        activity.findViewById(R.id.radiobutton_my_number).performClick();
        // The own spinner is still on OI's R$ 20: 2500 − 2000 = 500.
        send(activity, 1);
        TestSupport.waitUntil(() -> User.getCurrentUser().balance < 2500 || activity.placeHolderManager.isErrorViewBeingShown);
        assertEquals(500, backend.balance("switch@e.mail"));
    }
}
