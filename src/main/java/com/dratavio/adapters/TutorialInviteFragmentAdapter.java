/*
 * Wraps a list of fragments that the caller builds as the pages of a pager.
 */
package com.dratavio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the invite tutorial's pages, in list order.
 */
public class TutorialInviteFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, not copied, so later changes to it change the pages, and the
     * pager sees them only after notifyDataSetChanged.
     */
    private final List<Fragment> fragments;

    public TutorialInviteFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
