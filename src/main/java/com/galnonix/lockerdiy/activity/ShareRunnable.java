/*
 * Sends a share of the app to one target package in two passes of the same runnable. The first
 * run, on a worker thread, copies the share picture out of the assets and then posts this object
 * to the main thread. The second run, which prepared tells apart, logs the click, starts the send
 * intent and always closes the progress dialog.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;
import android.net.Uri;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.LockerUtils;

import java.io.File;

/**
 * Shares the app through one app: prepares the share picture on the worker thread it is started
 * on, then on the main thread sends it with the share text to that package and closes the
 * progress dialog. name is the target as analytics reports it.
 */
class ShareRunnable implements Runnable {
    final MainActivity activity;
    final String name;
    final String packageName;
    /**
     * When this is null, or names no file, the send carries only text.
     */
    private String photoPath;
    private boolean prepared;

    ShareRunnable(MainActivity activity, String name, String packageName) {
        this.activity = activity;
        this.name = name;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (!this.prepared) {
            String sharePhotoPath = LockerUtils.getSharePhotoPath();
            // getSharePhotoPath does not create its folder, which a fresh install lacks.
            if (sharePhotoPath != null) {
                new File(sharePhotoPath).getParentFile().mkdirs();
            }
            this.photoPath = LockerUtils.copyShareAsset(this.activity, sharePhotoPath);
            // prepared must be set before the post, or the main-thread run would copy the picture
            // again instead of sending.
            this.prepared = true;
            this.activity.runOnUiThread(this);
            return;
        }
        try {
            this.activity.analytics.logEvent("COMMON_CLICK", "CLICK_SHARE", this.name, null);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(this.packageName);
            intent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.share_text));
            // Without external storage there is no picture, and the text goes alone.
            if (this.photoPath != null && new File(this.photoPath).exists()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.photoPath)));
            } else {
                intent.setType("text/plain");
            }
            this.activity.startActivity(intent);
        } catch (Exception e) {
            // The app is not installed: nothing to share with.
        } finally {
            // This is in finally, so the dialog closes whether the intent started, failed or the
            // analytics call threw.
            this.activity.progressDialog.dismiss();
        }
    }
}
