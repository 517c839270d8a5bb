/*
 * Listener on the wallpaper screen's tab pager. It shows the delete menu's layout on page 1 and
 * sets it GONE, so it takes no space, on every other page; scrolling is ignored.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The delete menu belongs to the local tab (page 1), so it shows only there.
 */
class WallpaperPageListener implements ViewPager.OnPageChangeListener {

	final WallpaperActivity activity;

	WallpaperPageListener(WallpaperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.deleteLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
