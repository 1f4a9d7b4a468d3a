/*
 * Supplies the two pages of the permission requests to a ViewPager.
 */
package com.dratavio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratavio.ui.LocationAndStoragePermissionFragment;
import com.dratavio.ui.OverlapPermissionFragment;

/**
 * Page 0 asks for the overlay permission, page 1 for location, storage and accounts.
 */
public class PermissionsPagerAdapter extends FragmentPagerAdapter {

    public PermissionsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the location-and-storage page; with a count of 2, that
        // is only position 1.
        return position == 0 ? new OverlapPermissionFragment() : new LocationAndStoragePermissionFragment();
    }

    @Override
    public int getCount() {
        // This count must match the branches in getItem.
        return 2;
    }
}
