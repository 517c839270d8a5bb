/*
 * Background job that downloads one wallpaper to temp.png in the app data directory and writes two
 * compressed copies: a screen-sized one at fullPath and a one-fifth-size thumbnail at thumbPath.
 * Back on the main thread, it dismisses the progress dialog, hides the download button and posts
 * the download-record URL. It then either broadcasts the apply and closes the detail screen, or
 * refreshes the navigation, broadcasts the download and shows a toast. The first argument passed
 * to execute must be the image URL.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.os.AsyncTask;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.ImageDownloader;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.ToastHelper;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;

import java.io.File;

class SaveWallpaperTask extends AsyncTask {
    final WallpaperDetailActivity activity;
    private WallpaperItem wallpaper;
    private boolean applyWallpaper;
    private String fullPath;
    private String thumbPath;

    public SaveWallpaperTask(WallpaperDetailActivity activity, WallpaperItem wallpaper,
                            Boolean applyNow, String fullPath, String thumbPath) {
        this.activity = activity;
        this.wallpaper = wallpaper;
        // applyNow is unboxed here, so passing a null Boolean throws a NullPointerException during
        // construction.
        applyWallpaper = applyNow;
        this.fullPath = fullPath;
        this.thumbPath = thumbPath;
    }

    protected Void prepareImages(String... args) {
        // Every run writes to the same temp.png, so two saves running at once would share that
        // file.
        String filePath = activity.getApplicationInfo().dataDir + File.separator + "temp.png";
        activity.downloader = new ImageDownloader(activity, args[0], filePath);
        activity.downloader.run();
        AppDisplayConfig config = AppDisplayConfig. getInstance();
        LockerUtils.compressImage(filePath, fullPath, config.screenWidth, config.screenHeight);
        // For example, on a 1080 x 1920 screen the thumbnail is bounded to 216 x 384.
        LockerUtils.compressImage(filePath, thumbPath, config.screenWidth / 5, config.screenHeight / 5);
        return null;
    }

    protected void onImagesReady(Void result) {
        super.onPostExecute(result);
        activity.progressDialog.dismiss();
        activity.downloadButton.setVisibility(View.INVISIBLE);
        activity.postShareRequest(wallpaper.downloadRecordUrl);
        if(applyWallpaper) {
            activity.broadcastApplied(thumbPath);
            activity.finishWithResult();
        } else {
            activity.updateNavigation(activity.currentPosition);
            activity.broadcastDownloaded(thumbPath);
            ToastHelper.showToast(activity, R.string.wallpaper_download_succeed);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return prepareImages((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImagesReady((Void) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
