/*
 * Runs once with the splash's decoded background and the launching intent. It applies the
 * background first, then walks the picture keys in order and saves each loaded picture under its
 * index.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galnonix.lockerdiy.ui.ThemeLoader;
import com.galnonix.lockerdiy.util.LockerUtils;

import java.io.File;

/**
 * Applies the picture a theme package handed to the splash as the lock-screen background, then
 * frees it. Each picture the launching intent names under SplashActivity.pictureBitmapPathKeys is
 * loaded from the theme package and saved where the style editor saves picture N (N the key's
 * index); keys that name nothing, or a drawable that does not load, are skipped.
 */
class BitmapLaunchRunnable implements Runnable {
    final SplashActivity activity;
    final Bitmap bitmap;
    final Intent intent;
    final ThemeLoader themeLoader;
    final String packageName;

    BitmapLaunchRunnable(SplashActivity activity, Bitmap bitmap, Intent intent, ThemeLoader themeLoader, String packageName) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.intent = intent;
        this.themeLoader = themeLoader;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        Context context = this.activity.getApplicationContext();
        try {
            // Any failure while applying is swallowed, and the finally block frees the bitmap
            // either way, so the bitmap cannot be used after run.
            this.themeLoader.applyBackground(context, this.bitmap);
        } catch (Exception e) {
        } finally {
            this.bitmap.recycle();
        }
        for (int i = 0; i < SplashActivity.pictureBitmapPathKeys.length; i++) {
            String name = this.intent.getStringExtra(SplashActivity.pictureBitmapPathKeys[i]);
            // Example: if key 2 names a drawable that loads, it is saved to getPpInPath(context,
            // "2"), and keys 0 and 1 are handled the same way by their own index.
            Bitmap picture = TextUtils.isEmpty(name) ? null : this.activity.loadPackageBitmap(context, this.packageName, name);
            if (picture != null) {
                LockerUtils.saveJpeg(LockerUtils.getPpInPath(context, String.valueOf(i)), picture);
                // An older shaped copy would hide the new picture on the lock screen until the
                // editor reshapes it.
                new File(LockerUtils.getPpInMaskPath(context, String.valueOf(i))).delete();
                // Each picture is freed right after saving, so only one loaded picture is held at
                // a time.
                picture.recycle();
            }
        }
    }
}
