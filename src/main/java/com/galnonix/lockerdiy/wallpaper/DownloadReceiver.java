/*
 * Broadcast receiver owned by a LocalWallpaperFragment. It turns download notices into selection
 * updates on that fragment.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears WALLPAPER_DOWNLOAD_RECEIVE from the detail screen: refresh_adapter 1 means a wallpaper was
 * saved, 2 means it was saved to be applied. download_filename is its thumbnail, a path of the list.
 */
class DownloadReceiver extends BroadcastReceiver {

	final LocalWallpaperFragment owner;

	DownloadReceiver(LocalWallpaperFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String filename = intent.getStringExtra("download_filename");
		// Value 2 applies the saved thumbnail as the selection. Any other value, including a
		// missing extra read as 0, keeps the current selection and only refreshes.
		if (intent.getIntExtra("refresh_adapter", 0) == 2) {
			owner.applySelection(filename, true);
		} else {
			// The new file may shift positions, so the selection is looked up again by its path.
			owner.refreshSelection((String) owner.paths.get(owner.lockSettings.backgroundIndex));
		}
	}
}
