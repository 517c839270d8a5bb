/*
 * Background job for the slide style that blurs the wallpaper, caches the result under
 * KEY_WALLPAPER_BLUR and posts it to the slide's handler through ApplyBlurredSlideTask for display
 * on that thread. It waits two seconds, then uses the cached wallpaper or, when none is cached,
 * the bundled default asset.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.graphics.Bitmap;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.util.BlurHelper;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.wallpaper.ImageLoaderProvider;

class BlurSlideWallpaperTask implements Runnable {
    final LockScreenSlide slide;

    BlurSlideWallpaperTask(LockScreenSlide slide) {
        this.slide = slide;
    }

    @Override
    public void run() {
        try {
            // The two-second sleep blocks the calling thread, so this must run off the main
            // thread; an interrupt only ends the wait early.
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        }
        Bitmap source = ImageCache.getInstance(slide.appContext).getCachedBitmap(
                LockerUtils.getBackgroundPath(LockerApplication.getAppContext()));
        if (source == null) {
            source = ImageLoaderProvider.getLoader(slide.appContext).loadBitmap(
                    "assets/wallpaper/default_wallpaper2.jpg", null);
        }
        // When neither image loads, nothing is cached or posted.
        if (source != null) {
            Bitmap blurred = BlurHelper.blur(source);
            ImageCache.getInstance(slide.appContext).addBitmapToMemoryCache("KEY_WALLPAPER_BLUR",
                    blurred);
            slide.handler.post(new ApplyBlurredSlideTask(this, blurred));
        }
    }
}
