/*
 * Follows the coupons screen from MainActivity's menu to CouponsRedeemedActivity and on to a
 * coupon's detail. A BackendServer holds two coupons, and one phone redeem is first made through
 * the API. started picks the next queued activity of a class and builds it. pages waits until both
 * fragments have loaded and flattens each one into a string, and CouponsPagesTest reuses it. The
 * fixed EXPIRY date keeps the formatted expiry text the same on every run.
 */
package com.dratavio.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavio.R;
import com.dratavio.TestSupport;
import com.dratavio.api.ApiClient;
import com.dratavio.models.GNTResponse;
import com.dratavio.models.RedeemBalance;
import com.dratavio.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The redeemed coupons, opened from Main's menu: the active and inactive pages from GET
 * /user/coupon, and a coupon's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    /** 2030-03-01 12:00 UTC. */
    static final Date EXPIRY = new Date(1898596800000L);

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The started activity of the given class, built and shown. */
    static <T extends Activity> T started(Class<T> type) {
        // Skips other queued starts. If none of the class is queued, getNextStartedActivity
        // returns null and the loop throws a NullPointerException instead of waiting.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        // Built from the captured intent, so its extras reach the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Each page's shown texts: the cards' status/code and info lines, or its empty view. */
    static List<String> pages(CouponsRedeemedActivity activity) {
        // A page counts as loaded once its empty view is visible or its list holds a card. Both
        // pages must reach that state, because they fill only after a request answers.
        TestSupport.waitUntil(() -> {
            int done = 0;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                View root = f.getView();
                if (root.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE
                        || ((RecyclerView) root.findViewById(R.id.recyclerview_cupon)).getChildCount() > 0)
                    done++;
            }
            return done == 2;
        });
        List<String> pages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            View root = f.getView();
            StringBuilder text = new StringBuilder();
            if (root.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE)
                text.append(((TextView) root.findViewById(R.id.textview_placeholder_message)).getText());
            RecyclerView list = root.findViewById(R.id.recyclerview_cupon);
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                text.append(((TextView) card.findViewById(R.id.textview_code)).getText()).append(" ")
                        .append(((TextView) card.findViewById(R.id.textView_info)).getText()).append("; ");
            }
            // Placed by each fragment's "page" argument rather than appended, so the returned
            // order follows those arguments instead of the manager's order.
            pages.add(f.getArguments().getInt("page"), text.toString());
        }
        return pages;
    }

    @Test
    public void couponsFromMainListActiveAndInactiveAndOpenTheirDetail() {
        User user = TestSupport.signIn(backend, "coupons@e.mail");
        // The balance is set before the redeem call below. A failure there rethrows the
        // RetrofitError from the callback.
        backend.setBalance("coupons@e.mail", 5000);
        // Coupon 7, code ABC123 with EXPIRY, lands on the active page. Coupon 8, with no expiry,
        // lands on the inactive page as "Expirado" with no code shown.
        backend.addCoupon("coupons@e.mail", 7, "10% off", "ABC123", 1, EXPIRY);
        backend.addCoupon("coupons@e.mail", 8, "5% off", "XYZ", 2, null);
        RedeemBalance redeem = new RedeemBalance();
        redeem.value = "10.00";
        redeem.phoneOperatorId = 1;
        redeem.phoneAreaCode = "21";
        redeem.phoneNumber = "912345678";
        redeem.token = user.token;
        AtomicBoolean redeemed = new AtomicBoolean();
        // This redeem becomes the active page's first card, shown as "Pendente" with area code and
        // number formatted as "21 9123-45678".
        ApiClient.getServices().postRedeemBalance(redeem, new Callback<GNTResponse<User>>() {
            @Override
            public void success(GNTResponse<User> response, Response raw) {
                redeemed.set(true);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        // The callback is asynchronous. Waiting for success before opening Main ensures the list
        // already holds the redeem.
        TestSupport.waitUntil(redeemed::get);

        ShadowSettings.setCanDrawOverlays(true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu click queues the CouponsRedeemedActivity start, which started() then builds.
        shadowOf(main).clickMenuItem(R.id.item_coupons);
        CouponsRedeemedActivity coupons = started(CouponsRedeemedActivity.class);

        List<String> pages = pages(coupons);
        assertEquals("Pendente 21 9123-45678; ABC123 Válido até 01/03/30; ", pages.get(0));
        assertEquals("Expirado Indisponível; ", pages.get(1));

        RecyclerView active = coupons.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recyclerview_cupon);
        // Child 1 is the ABC123 card, because the redeem card comes first.
        active.getChildAt(1).findViewById(R.id.card_view).performClick();
        Activity detail = started(CouponRedeemedDetailActivity.class);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.textview_title, R.id.textview_description, R.id.textview_code,
                R.id.textview_expiration_date}) {
            shown.append(((TextView) detail.findViewById(id)).getText()).append('|');
        }
        // The detail shows "Indisponível" as the description, while the list showed the expiry for
        // the same coupon.
        assertEquals("10% off|Indisponível|ABC123|Válido até 01/03/30|", shown.toString());
    }
}
