/*
 * Background job for the picture style: after two seconds it blurs the cached wallpaper, stores
 * the result under KEY_WALLPAPER_BLUR and posts ApplyBlurredWallpaperTask to the picture's
 * handler, so the image view is changed on that handler's thread.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.graphics.Bitmap;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.util.BlurHelper;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.LockerUtils;

class BlurWallpaperTask implements Runnable {
    final LockScreenPPicture picture;

    BlurWallpaperTask(LockScreenPPicture picture) {
        this.picture = picture;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        }
        Bitmap wallpaperOriginal = ImageCache.getInstance(picture.appContext).getCachedBitmap(
                LockerUtils.getBackgroundPath(LockerApplication.getAppContext()));
        // There is no default-asset fallback here: with no cached wallpaper, nothing is blurred or
        // posted.
        if (wallpaperOriginal != null) {
            Bitmap blurred = BlurHelper.blur(wallpaperOriginal);
            ImageCache.getInstance(picture.appContext).addBitmapToMemoryCache("KEY_WALLPAPER_BLUR",
                    blurred);
            picture.handler.post(new ApplyBlurredWallpaperTask(this, blurred));
        }
    }
}
