package com.galnonix.lockerdiy.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.galnonix.lockerdiy.ui.ThemeLoader;

/**
 * Applies the picture a theme package handed to the splash as the lock-screen background, then
 * frees it. The launching intent and the package name are not needed once the picture is loaded.
 */
class BitmapLaunchRunnable implements Runnable {
    final SplashActivity activity;
    final Bitmap bitmap;
    final ThemeLoader themeLoader;

    BitmapLaunchRunnable(SplashActivity activity, Bitmap bitmap, Intent intent, ThemeLoader themeLoader, String packageName) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.themeLoader = themeLoader;
    }

    @Override
    public void run() {
        try {
            this.themeLoader.applyBackground(this.activity.getApplicationContext(), this.bitmap);
        } catch (Exception e) {
        } finally {
            this.bitmap.recycle();
        }
    }
}
