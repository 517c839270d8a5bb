/*
 * Volley error listener that ignores every failure; the detail screen attaches it to its record
 * POST requests.
 */
package com.galnonix.lockerdiy.wallpaper;

class DetailErrorListener implements com.android.volley.Response.ErrorListener {
    final WallpaperDetailActivity activity;
    DetailErrorListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
