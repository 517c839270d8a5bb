/*
 * LRU cache of bitmaps keyed by path, whose capacity and entry sizes are both counted in
 * kilobytes.
 */
package com.galnonix.lockerdiy.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {
    BitmapLruCache(int maxKb) {
        super(maxKb);
    }

    /**
     * Uses the allocation size from API 19 on, else the byte count, divided by 1024, so a bitmap
     * under 1 KB counts as 0.
     */
    @SuppressLint("NewApi")
    protected int getBitmapSizeKb(String path, Bitmap bitmap) {
        int kb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            kb = bitmap.getAllocationByteCount() / 1024;
        } else {
            kb = bitmap.getByteCount() / 1024;
        }
        return kb;
    }

    @Override
    protected int sizeOf(Object path, Object bitmap) {
        return getBitmapSizeKb((String) path, (Bitmap) bitmap);
    }
}
