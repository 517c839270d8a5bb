/*
 * Bitmap drawable that keeps a weak link to the BitmapWorkerTask loading an image for its view,
 * letting ImageCache find that task from the view.
 */
package com.galnonix.lockerdiy.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
    private final WeakReference workerReference;

    public AsyncDrawable(Resources res, Bitmap bitmap,
                         BitmapWorkerTask task) {
        super(res, bitmap);
        workerReference = new WeakReference(task);
    }

    /**
     * Null once the task has been garbage collected.
     */
    public BitmapWorkerTask getWorkerTask() {
        return (BitmapWorkerTask) workerReference.get();
    }
}
