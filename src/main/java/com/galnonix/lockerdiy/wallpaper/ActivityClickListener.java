/*
 * Flips the WallpaperActivity flag that marks delete mode, then redraws the menu icon and shows or
 * hides the local list's delete marks to match. All state lives in the activity, not here.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.view.View;

/**
 * The delete menu turns delete mode on and off: the icon and the delete marks of the local list
 * follow hasCustomBackground.
 */
class ActivityClickListener implements View.OnClickListener {

	final WallpaperActivity activity;

	ActivityClickListener(WallpaperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.hasCustomBackground = !activity.hasCustomBackground;
		activity.updateDeleteIcon();
		activity.localFragment.setDeleteMarksVisible(activity.hasCustomBackground);
	}
}
