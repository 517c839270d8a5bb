/*
 * Runs on the picture view's handler: it puts the blurred wallpaper into the blur image and resets
 * the blur progress to 0, and a null bitmap leaves the view unchanged.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.graphics.Bitmap;

class ApplyBlurredWallpaperTask implements Runnable {
    final Bitmap bitmap;
    final BlurWallpaperTask task;

    ApplyBlurredWallpaperTask(BlurWallpaperTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            task.picture.blurImage.setImageBitmap(bitmap);
            task.picture.onProgress(0.0f);
        }
    }
}
