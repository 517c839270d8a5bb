/*
 * Runnable that starts WallpaperActivity for a result with request code 3. The code keeps its
 * answer apart from the password screen's request 2 in MainActivity.onActivityResult.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;

import com.galnonix.lockerdiy.wallpaper.WallpaperActivity;

/**
 * Opens the wallpaper screen. It answers RESULT_OK when a new background was applied, and
 * request 3 then brings up the rate dialog.
 */
class SelectImageRunnable implements Runnable {
    final MainActivity activity;

    SelectImageRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivityForResult(new Intent(this.activity, WallpaperActivity.class), 3);
    }
}
