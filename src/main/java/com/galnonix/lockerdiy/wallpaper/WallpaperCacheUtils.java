/*
 * Resolves the bitmap cache directory inside the app cache folder, creating it when it is missing,
 * and empties caches.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;

public class WallpaperCacheUtils {
	public static String getCachePath(Context context) {
		return ensureCacheDir(context, "xutils_bitmaputils");
	}

	private static String ensureCacheDir(Context context, String dir) {
		if (dir == null) {
			dir = "xutils_bitmaputils";
		}
		String cacheDirPath = context.getCacheDir().getAbsolutePath() + File.separator + dir;
		File cacheDir = new File(cacheDirPath);
		if (!cacheDir.exists()) {
			// The result of mkdirs is not checked; the path is returned either way.
			cacheDir.mkdirs();
		}
		return cacheDirPath;
	}

	/**
	 * Empties BitmapCache and the cache of a fresh BitmapUtils on the same directory; any
	 * exception is ignored.
	 */
	public static void clearCache(Context context) {
		try {
			BitmapCache.getInstance().clearCache();
			new BitmapUtils(context, getCachePath(context)).clearCache();
		} catch (Exception e) {
		}
	}
}
