/*
 * The no-argument Handler constructor binds it to the looper of the thread that creates it.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.os.Handler;

/**
 * The detail screen's main-thread handler; it only runs what is posted to it.
 */
class DetailHandler extends Handler {
    final WallpaperDetailActivity activity;

    DetailHandler(WallpaperDetailActivity activity) {
        this.activity = activity;
    }
}
