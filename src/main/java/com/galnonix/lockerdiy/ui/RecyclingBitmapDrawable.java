package com.galnonix.lockerdiy.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Reference-counted drawable. The bitmap is recycled only after it has been shown once and both
 * the use and pending counts are at or below zero.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable  {
  private int useCount = 0, pendingCount = 0;
  private boolean recycleAllowed = false;

  /**
   * Notify the drawable that the displayed state has changed. Internally a
   * count is kept so that the drawable knows when it is safe to recycle.
   *
   * @param isDisplayed Whether or not the drawable is currently displayed.
   */
  public void setInUse(boolean isDisplayed) {
    synchronized (this) {
      if (isDisplayed) {
        useCount++;
        // A drawable that was never displayed is never recycled here.
        recycleAllowed = true;
      } else {
        useCount--;
      }
    }

    // Recycle if the drawable is no longer in use.
    recycleIfUnused();
  }

  /**
   * If the drawable has been displayed and is no longer in use, then
   * {@link android.graphics.Bitmap#recycle()} is called.
   */
  private synchronized void recycleIfUnused() {
    if (pendingCount <= 0 && useCount <= 0 && recycleAllowed && hasLiveBitmap()) {
      getBitmap().recycle();
    }
  }

  /**
   * @return true if the associated Bitmap has not been recycled.
   */
  private synchronized boolean hasLiveBitmap() {
    final Bitmap bitmap = getBitmap();
    return bitmap != null && !bitmap.isRecycled();
  }
  
}
