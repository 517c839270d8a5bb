/*
 * Calls FileCopier.copyFiles with the small download directory first, the small background
 * directory second and "background_" third. Any exception is swallowed, so a failed run is silent.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;

import com.galnonix.lockerdiy.util.FileCopier;

final class BackgroundDeleteTask implements Runnable {

	final Context appContext;

	BackgroundDeleteTask(Context context) {
		appContext = context;
	}

	@Override
	public void run() {
		try {
			FileCopier.copyFiles(
					WallpaperPaths.getSmallDownloadDir(appContext),
					WallpaperPaths.getSmallBackgroundDir(appContext),
					"background_");
		} catch (Exception exception) {
		}
	}
}
