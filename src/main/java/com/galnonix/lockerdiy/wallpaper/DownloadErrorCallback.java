package com.galnonix.lockerdiy.wallpaper;

/**
 * Same as DownloadCallback, for the retry after the bitmap cache was cleared on OutOfMemoryError.
 */
class DownloadErrorCallback implements com.android.volley.toolbox.ImageLoader.ImageListener {
    final WallpaperDetailActivity activity;
    private WallpaperItem wallpaper;
    private boolean apply;
    private String fullPath;
    private String thumbPath;
    private String url;

    DownloadErrorCallback(WallpaperDetailActivity activity, WallpaperItem wallpaper, boolean apply,
            String fullPath, String thumbPath, String url) {
        this.activity = activity;
        this.wallpaper = wallpaper;
        this.apply = apply;
        this.fullPath = fullPath;
        this.thumbPath = thumbPath;
        this.url = url;
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer container, boolean isImmediate) {
        if (container.getBitmap() != null) {
            // SaveWallpaperTask casts its parameters to String[], so they must be one.
            new SaveWallpaperTask(activity, wallpaper, apply, fullPath, thumbPath).execute(new String[] {url});
        }
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.progressDialog.dismiss();
    }
}
