/*
 * Marks RecyclingBitmapDrawables as in use while this view shows them and as not in use once they
 * are replaced, for both the image and the background. LayerDrawables are walked layer by layer,
 * and detaching from the window clears the image so its drawable is released.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {
	
	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Recurses through nested LayerDrawables; null and any other drawable type are ignored, since
	 * instanceof is false for them.
	 */
	private static void setRecyclable(Drawable d, boolean inUse) {
		if (d instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) d).setInUse(inUse);
		} else if (d instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) d;
			int N = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < N; i++) {
				setRecyclable(layerDrawable.getDrawable(i), inUse);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Goes through the overridden setImageDrawable, so the current image is marked not in use.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
	    // The old background must be read before super replaces it; otherwise it could not be
	    // released afterwards.
	    final Drawable previousDrawable = getBackground();
		super.setBackgroundDrawable(d);
		setRecyclable(d, true);
		setRecyclable(previousDrawable, false);
	}

	@Override
	public void setImageDrawable(Drawable d) {
		final Drawable previousDrawable = getDrawable();
		super.setImageDrawable(d);
		setRecyclable(d, true);
		setRecyclable(previousDrawable, false);
	}

}
