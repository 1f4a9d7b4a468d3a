/*
 * Covers the coupons screen with no coupons and with one used code, plus the detail of a redeem
 * coupon built in memory. The list cases read the pages through CouponsJobTest.pages against a
 * BackendServer. The detail case passes the Coupon directly under the extra "redemption title
 * extra", so it makes no backend request.
 */
package com.dratavio.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.models.Coupon;
import com.dratavio.models.Type;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * The coupons pages' empty views and the other branches of the list and the detail: a redeem
 * coupon shows its status and the status text, a used code its status and no code.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsPagesTest {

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
    public void pagesWithoutCouponsShowTheirEmptyViewAndAUsedCodeOnlyItsStatus() {
        TestSupport.signIn(backend, "empty@e.mail");
        CouponsRedeemedActivity coupons = Robolectric.buildActivity(CouponsRedeemedActivity.class).setup().get();
        // With both pages empty, each shows the same placeholder message.
        assertEquals(Arrays.asList("Você ainda não tem resgates", "Você ainda não tem resgates"),
                CouponsJobTest.pages(coupons));

        // Status 0 with a code lands on the inactive page as "Utilizado", followed by the expiry
        // instead of the code.
        backend.addCoupon("empty@e.mail", 9, "Frete", "USED1", 0, CouponsJobTest.EXPIRY);
        // A new activity is built because the earlier one loaded its pages before this coupon
        // existed.
        coupons = Robolectric.buildActivity(CouponsRedeemedActivity.class).setup().get();
        assertEquals(Arrays.asList("Você ainda não tem resgates", "Utilizado Válido até 01/03/30; "),
                CouponsJobTest.pages(coupons));
    }

    @Test
    public void redeemCouponDetailShowsItsStatusAndItsDescription() {
        Coupon coupon = new Coupon();
        coupon.title = "Recarga TIM R$ 15,00";
        coupon.type = new Type();
        // typeCode 0 with status 1 gives the status text "Recusado", and the type's description
        // fills the second text view.
        coupon.type.typeCode = 0;
        coupon.type.status = 1;
        coupon.type.description = "Recarga recusada";
        Activity detail = Robolectric.buildActivity(CouponRedeemedDetailActivity.class,
                new Intent().putExtra("redemption title extra", coupon)).setup().get();
        assertEquals("Recusado", ((TextView) detail.findViewById(R.id.textview_status)).getText().toString());
        assertEquals("Recarga recusada",
                ((TextView) detail.findViewById(R.id.textview_status_description)).getText().toString());
    }
}
