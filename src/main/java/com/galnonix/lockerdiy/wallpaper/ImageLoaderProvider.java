package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.a_2;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;

public class ImageLoaderProvider {
	private static a_2 sharedLoader;

	/**
	 * Builds one shared loader on the first call, with cacheSize 0. Later calls ignore the context
	 * passed in.
	 */
	public static a_2 getLoader(Context context) {
		if (sharedLoader == null)
			sharedLoader = createLoader(context, 0);
		return sharedLoader;
	}

	public static a_2 createLoader(Context context, int cacheSize) {
		// Density above 2.0 decodes to RGB_565, which uses 2 bytes per pixel instead of 4.
		Bitmap.Config format = AppDisplayConfig.getInstance().density > 2.0F
				? Bitmap.Config.RGB_565
				: Bitmap.Config.ARGB_8888;
		a_2 loader = new a_2(context, WallpaperCacheUtils.getCachePath(context));
		loader.a(format);
		loader.c(true);
		loader.b(true);
		loader.a(true);
		// A cacheSize of zero or less passes null here.
		loader.a(cacheSize <= 0 ? null : new com.b.a.c.i(cacheSize));
		return loader;
	}
}
