/*
 * Volley success listener for the download-record request. It keeps the detail activity but never
 * reads it.
 */
package com.galnonix.lockerdiy.wallpaper;

/**
 * The download-record post needs no answer, so the response is ignored.
 */
class ShareSuccessListener implements com.android.volley.Response.Listener<String> {
    final WallpaperDetailActivity activity;

    ShareSuccessListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
    }
}
