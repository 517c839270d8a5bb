package com.galnonix.lockerdiy.wallpaper;

/**
 * Share request errors are ignored.
 */
class DetailErrorListener implements com.android.volley.y {
    final WallpaperDetailActivity activity;
    DetailErrorListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.volley.ae vError) {
    }
}
