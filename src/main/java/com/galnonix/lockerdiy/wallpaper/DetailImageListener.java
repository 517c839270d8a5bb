/*
 * Receives the Volley load result for one detail page. When a bitmap arrives, it gives the page's
 * NetworkImageView the wallpaper URL, hides the spinner and enables the apply, share and download
 * buttons. When no bitmap is present yet, it paints the live-wallpaper background colour. The
 * image view is held through a WeakReference, so a pending load does not keep a removed page
 * reachable. Errors are ignored, so the spinner keeps running and the buttons stay disabled.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ztui.materialdesign.ProgressWheel;

import java.lang.ref.WeakReference;

public class DetailImageListener implements com.android.volley.toolbox.ImageLoader.ImageListener {
    WeakReference imageViewRef;
    Context context;
    private ProgressWheel progressWheel;
    private WallpaperItem wallpaper;
    final WallpaperDetailActivity activity;

    public DetailImageListener(WallpaperDetailActivity activity, NetworkImageView imageView,
                              ProgressWheel progressWheel, Context context,
                              WallpaperItem wallpaper) {
        this.activity = activity;
        imageViewRef = new WeakReference(imageView);
        this.context = context;
        this.progressWheel = progressWheel;
        this.wallpaper = wallpaper;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }

    @Override
    public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
        if (imageViewRef.get() != null) {
            NetworkImageView imageView = (NetworkImageView) imageViewRef.get();
            if (imageView != null) {
                if (response.getBitmap() != null) {
                    // NetworkImageView loads through the same ImageLoader, and Volley has already
                    // cached this bitmap, so the view is filled from memory.
                    imageView.setImageUrl(wallpaper.imageUrl, activity.imageLoader);
                    progressWheel.setVisibility(View.GONE);
                    activity.applyButton.setEnabled(true);
                    activity.shareButton.setEnabled(true);
                    activity.downloadButton.setEnabled(true);
                } else {
                    imageView.setBackgroundColor(activity.getResources().getColor(R.color.wallpaper_live_background));
                }
            }
        }
    }
}
