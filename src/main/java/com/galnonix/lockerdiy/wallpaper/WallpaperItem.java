/*
 * Plain data holder filled from the wallpaper list. isDownloaded maps imageUrl through
 * WallpaperPaths.getSmallFilePath and checks that the file exists on disk, so every call is a disk
 * check.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;

import java.io.File;

/**
 * One online wallpaper as the list server describes it.
 */
public class WallpaperItem {
	public String title;
	public int downloadCount;
	public String label;
	public String imageUrl;
	public String downloadRecordUrl;
	public String clickRecordUrl;

	/**
	 * A saved wallpaper always has its thumbnail, so the thumbnail file is the marker.
	 */
	public boolean isDownloaded(Context context) {
		return new File(WallpaperPaths.getSmallFilePath(context, imageUrl)).exists();
	}
}
