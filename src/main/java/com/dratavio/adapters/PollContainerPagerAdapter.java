/*
 * Pages a ViewPager through one fragment per poll. The fragment list and the poll list are kept in
 * parallel, so index i of each belongs together, and page titles are the poll descriptions. add
 * and remove change both lists without notifying the pager. The last position whose title was
 * requested is kept in a static field shared by every instance.
 */
package com.dratavio.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.dratavio.models.Poll;

import java.util.ArrayList;
import java.util.List;

public class PollContainerPagerAdapter extends FragmentPagerAdapter {

	private final FragmentManager fragmentManager;
	public static int pos;
	private List<Fragment> myFragments;
	private ArrayList<Poll> polls;

	private Context context;

	public PollContainerPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments,
			List<Poll> itens) {
		super(fm);
		this.fragmentManager = fm;
		this.myFragments = fragments;
		// The cast means callers must pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.polls = (ArrayList<Poll>) itens;
		this.context = context;
	}

	@Override
	public Fragment getItem(int pos) {
        return myFragments.get(pos);
    }

	@Override
	public int getCount() {
		return myFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Records the position on every title request. getPos then returns the latest position
		// asked for, which need not be the page on screen.
		setPos(position);
		return polls.get(position).description;
	}

	public static int getPos() {
		return pos;
	}

	public void add(String fragmentClassName, Poll poll, Bundle args) {
		myFragments.add(Fragment.instantiate(context, fragmentClassName, args));
		polls.add(poll);
	}

	public void remove(Poll poll, int position) {
		// The fragment is removed by index but the poll by equality, so the two lists stay aligned
		// only when poll is at position.
		myFragments.remove(position);
		polls.remove(poll);
	}

	/**
	 * Removes every held fragment from the FragmentManager in one transaction, committed
	 * synchronously with commitNow. An empty list skips the transaction.
	 */
	public void detach() {
		if (myFragments.size() != 0) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			for (Fragment fragment : myFragments) transaction.remove(fragment);
			transaction.commitNow();
		}
	}

	public static void setPos(int pos) {
		PollContainerPagerAdapter.pos = pos;
	}
}
