/*
 * On click, requests the fragment's current page again, then shows the loading or network-error
 * view according to connectivity.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {

	final WallpaperLiveFragment owner;

	@Override
	public void onClick(View view) {
		owner.loadPage(owner.currentPage);
		owner.updateViewState();
	}

	ReloadClickListener(WallpaperLiveFragment fragment) {
		super();
		owner = fragment;
	}
}
