/*
 * Horizontal strip of equally weighted tabs bound to one ViewPager. setViewPager builds one
 * TextView per adapter page and makes this strip the pager's page-change listener. Tab selection
 * then follows the pager, and every page event is passed on to the listener given to
 * setOnPageChangeListener.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;

/**
 * One tab per page title of a ViewPager, side by side. The tab of the shown page is selected, and a
 * tap on a tab shows its page. Page changes also go to the listener set here.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager, int initialPosition) {
		viewPager = pager;
		// This takes the pager's single listener slot, so other code that wants page events must
		// register with this class.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		// The pager must already have its adapter here, or this is null.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(Color.WHITE);
			tab.setTextSize(16);
			tab.setBackgroundResource(R.drawable.tab_indicator);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.setCurrentItem(initialPosition);
		// Tabs are also selected directly, so they are right even when setCurrentItem fires no
		// onPageSelected.
		selectTab(initialPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View tab) {
		// A tab's child index is its page; this holds because setViewPager adds only tabs, in page
		// order.
		viewPager.setCurrentItem(indexOfChild(tab));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
