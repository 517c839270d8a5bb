/*
 * Builds xUtils image loaders that keep both a disk cache, in the directory from
 * WallpaperCacheUtils, and a memory cache, and that scale bitmaps down to the screen. getLoader
 * creates one shared loader on its first call and returns it after that. createLoader returns a
 * new loader on every call.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.MemoryCacheSize;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;

public class ImageLoaderProvider {
	private static BitmapUtils sharedLoader;

	public static BitmapUtils getLoader(Context context) {
		if (sharedLoader == null)
			sharedLoader = createLoader(context, 0);
		return sharedLoader;
	}

	public static BitmapUtils createLoader(Context context, int cacheSize) {
		// Screens denser than 2.0 use RGB_565, two bytes per pixel, rather than ARGB_8888 at four.
		Bitmap.Config format = AppDisplayConfig.getInstance().density > 2.0F
				? Bitmap.Config.RGB_565
				: Bitmap.Config.ARGB_8888;
		BitmapUtils loader = new BitmapUtils(context, WallpaperCacheUtils.getCachePath(context));
		loader.configDefaultBitmapConfig(format);
		loader.configScaleDownToScreen(true);
		loader.configDiskCacheEnabled(true);
		loader.configMemoryCacheEnabled(true);
		// A size of zero or below, as getLoader passes, sets no explicit size.
		loader.configMemoryCacheSize(cacheSize <= 0 ? null : new MemoryCacheSize(cacheSize));
		return loader;
	}
}
