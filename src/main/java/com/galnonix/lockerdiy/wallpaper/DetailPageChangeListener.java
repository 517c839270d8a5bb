/*
 * Relays each page change of the detail pager to the activity: the new index is stored as
 * currentPosition and then passed to updateNavigation. Scroll progress and scroll-state changes
 * are ignored.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.support.v4.view.ViewPager;

/**
 * Keeps currentPosition, the arrows and the download button on the page shown.
 */
class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final WallpaperDetailActivity activity;

    DetailPageChangeListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.updateNavigation(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
