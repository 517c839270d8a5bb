/*
 * Calls hide(), which does nothing when the controls are already hidden, so running after a tap
 * has hidden them starts no second fade.
 */
package com.galnonix.lockerdiy.wallpaper;

/**
 * Hides the detail controls a while after the screen opens, so the wallpaper shows whole.
 */
class DelayedStartRunnable implements Runnable {
    final WallpaperDetailActivity activity;

    DelayedStartRunnable(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animationView.hide();
    }
}
