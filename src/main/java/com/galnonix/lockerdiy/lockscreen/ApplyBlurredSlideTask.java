/*
 * Hands the blurred bitmap made by a BlurSlideWallpaperTask to that task's slide screen, setting
 * it on the blur view at alpha 0; a null bitmap leaves the view unchanged.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.graphics.Bitmap;

class ApplyBlurredSlideTask implements Runnable {
    final Bitmap bitmap;
    final BlurSlideWallpaperTask task;

    ApplyBlurredSlideTask(BlurSlideWallpaperTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Same as the cached path of LockScreenSlide.loadBlurWallpaper: the blur starts transparent.
        if (bitmap != null) {
            task.slide.blurView.setImageBitmap(bitmap);
            task.slide.setBlurAlpha(0.0f);
        }
    }
}
