/*
 * Adds nothing to DownloadCallback: the subclass only gives the retry its own type, and every
 * response follows the parent's rules.
 */
package com.galnonix.lockerdiy.wallpaper;

/**
 * Same as DownloadCallback, for the retry after the bitmap cache was cleared on OutOfMemoryError.
 */
class DownloadErrorCallback extends DownloadCallback {

    DownloadErrorCallback(WallpaperDetailActivity activity, WallpaperItem wallpaper, boolean apply,
            String fullPath, String thumbPath, String url) {
        super(activity, wallpaper, apply, fullPath, thumbPath, url);
    }
}
