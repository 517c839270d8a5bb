/*
 * Calls FileCopier.delete on the cache directory path that WallpaperPaths builds for CACHE_DIR.
 * Any exception is swallowed, so a failed delete goes unreported.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;

import com.galnonix.lockerdiy.util.FileCopier;

final class CacheClearTask implements Runnable {

	final Context appContext;

	CacheClearTask(Context context) {
		appContext = context;
	}

	@Override
	public void run() {
		try {
			FileCopier.delete(WallpaperPaths.getCacheDirPath(appContext, WallpaperPaths.CACHE_DIR));
		} catch (Exception exception) {
		}
	}
}
