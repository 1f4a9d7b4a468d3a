/*
 * Builds the coupon tabs from PagerTitleEnum, so adding a value to the enum adds a page, a tab
 * title and a position argument without changing this adapter.
 */
package com.dratavio.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratavio.fragments.CouponsRedeemedFragment;
import com.dratavio.models.PagerTitleEnum;
import com.dratavio.utils.Constants;

/**
 * One coupons page per PagerTitleEnum value, in its order: active, then inactive. Each page gets
 * its position as the "page" argument.
 */
public class CouponsRedeemedPagerAdapter extends FragmentPagerAdapter {

    public CouponsRedeemedPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The position goes into the arguments so that it survives the framework recreating the
        // fragment through its no-argument constructor.
        arguments.putInt(Constants.PAGE, position);
        Fragment fragment = new CouponsRedeemedFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return PagerTitleEnum.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The pager passes positions from 0 to getCount() - 1, so this index always falls within
        // the enum.
        return PagerTitleEnum.values()[position].toString();
    }
}
