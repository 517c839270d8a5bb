package com.galnonix.lockerdiy.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the badge, thumbnail and download-count views of one live wallpaper row; it is stored as
 * the row's tag for reuse.
 */
class ViewHolder {

	ImageView labelView;
	ImageView thumbnail;
	TextView downloadCount;
	final WallpaperLiveAdapter adapter;

	ViewHolder(WallpaperLiveAdapter adapter) {
		this.adapter = adapter;
	}
}
