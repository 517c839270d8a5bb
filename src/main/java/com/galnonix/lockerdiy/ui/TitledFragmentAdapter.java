/*
 * FragmentPagerAdapter over a caller-owned list. Positions index both the list and titleIds, so
 * titleIds needs at least as many entries as there are fragments.
 */
package com.galnonix.lockerdiy.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galnonix.lockerdiy.LockerApplication;

import java.util.ArrayList;

/**
 * Pages over a fixed list of fragments; page i is titled with the string titleIds[i].
 */
public class TitledFragmentAdapter extends FragmentPagerAdapter {
	private final ArrayList fragments;
	private final int[] titleIds;

	public TitledFragmentAdapter(FragmentManager manager, ArrayList fragments, int[] titleIds) {
		super(manager);
		this.fragments = fragments;
		this.titleIds = titleIds;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are looked up on each call through the application context, so they follow its
		// current resources.
		return LockerApplication.getContext().getString(titleIds[position]);
	}
}
