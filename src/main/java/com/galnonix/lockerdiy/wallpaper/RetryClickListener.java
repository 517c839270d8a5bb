/*
 * Identical to the reload listener but attached to the retry button: requests the current page
 * again, then updates the loading and error views.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {

	final WallpaperLiveFragment owner;

	@Override
	public void onClick(View view) {
		owner.loadPage(owner.currentPage);
		owner.updateViewState();
	}

	RetryClickListener(WallpaperLiveFragment fragment) {
		super();
		owner = fragment;
	}
}
