/*
 * Calls FileCopier.copyFiles with the background directory first, the download directory second
 * and "background_" third. Any exception it throws is swallowed, so the caller gets no failure
 * signal.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;

import com.galnonix.lockerdiy.util.FileCopier;

final class BackgroundCleanupTask implements Runnable {

	final Context appContext;

	BackgroundCleanupTask(Context context) {
		appContext = context;
	}

	@Override
	public void run() {
		try {
			FileCopier.copyFiles(
					WallpaperPaths.getBackgroundDir(appContext),
					WallpaperPaths.getDownloadDir(appContext),
					"background_");
		} catch (Exception exception) {
		}
	}
}
