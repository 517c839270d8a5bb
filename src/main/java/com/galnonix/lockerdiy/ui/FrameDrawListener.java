/*
 * Callback that receives a drawn frame's bounds, index, scale factors and bitmap.
 */
package com.galnonix.lockerdiy.ui;

import android.graphics.Bitmap;

public interface FrameDrawListener
{
	public abstract void onFrameDrawn(int x, int y, int width, int height, int frameIndex, float scaleX, float scaleY,
			Bitmap bitmap);
}
