/*
 * Connects a CouponsRedeemedPagerAdapter to the view pager and lets the tab layout follow it.
 */
package com.dratavio.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dratavio.R;
import com.dratavio.adapters.CouponsRedeemedPagerAdapter;
import com.dratavio.helpers.ToolbarHelper;

/**
 * The user's redeemed coupons on two tabs, active and inactive.
 */
public class CouponsRedeemedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_redeemed);
        ToolbarHelper.setup(this, (Toolbar) findViewById(R.id.toolbar), R.string.activity_coupons_redeemed_label, true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_coupons);
        // The adapter is set before setupWithViewPager so that the tabs take their titles from
        // getPageTitle; the support fragment manager keeps the page fragments, so after rotation
        // the pager reuses them instead of calling getItem again.
        viewPager.setAdapter(new CouponsRedeemedPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tablayout_coupons)).setupWithViewPager(viewPager);
    }
}
