/*
 * Background task that decodes one image for an ImageView, stores it in the shared ImageCache and
 * then hands it to the view. The view is held weakly so a pending task does not keep it alive.
 */
package com.galnonix.lockerdiy.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapWorkerTask extends AsyncTask {
    final ImageCache cache;
    String imagePath = "";
    private final WeakReference imageViewReference;
    private Resources resources;
    private int reqWidth;
    private int reqHeight;

    public BitmapWorkerTask(ImageCache cache, ImageView imageView,
                            Resources resources, int reqWidth, int reqHeight) {
        this.cache = cache;
        this.resources = resources;
        imageViewReference = new WeakReference(imageView);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    /**
     * A path containing .jpg or .png is decoded as a file; anything else is parsed as a resource
     * id, and a non-numeric value throws, is caught and yields null.
     */
    protected Bitmap decodeBitmap(String... params) {
        Bitmap output = null;
        try {
            String imagePath = params[0];
            if (imagePath.contains(".jpg") || imagePath.contains(".png")) {
                output = ImageCache.decodeSampledFile(resources, imagePath, reqWidth, reqHeight);
            } else {
                output = ImageCache.decodeSampledResource(resources, Integer.valueOf(imagePath), reqWidth, reqHeight);
            }

            cache.addBitmapToMemoryCache(imagePath, output);
        } catch (Exception ex) {
        }
        return output;
    }

    /**
     * The bitmap is set only if the task was not cancelled, the view still exists and the view's
     * AsyncDrawable still points to this task, so a stale task cannot overwrite a newer image.
     */
    protected void attachBitmap(Bitmap bitmap) {
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = (ImageView) imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = ImageCache.getBitmapWorkerTask(imageView);
            if (this == bitmapWorkerTask && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    protected Object doInBackground(Object[] params) {
        return decodeBitmap((String[]) params);
    }

    protected void onPostExecute(Object result) {
        attachBitmap((Bitmap) result);
    }
}
