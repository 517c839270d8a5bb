/*
 * RelativeLayout that fades itself in or out over 300 ms with an AlphaAnimation. It sets its
 * visibility as the fade starts, so getVisibility reflects the direction of the last fade at once,
 * even while it runs.
 */
package com.galnonix.lockerdiy.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

/**
 * The control layer over the wallpaper pager (title, arrows, download, apply, share). It fades out
 * and back in; while hidden its controls take no touches.
 */
public class WallPaperAnimationView extends RelativeLayout {

	public WallPaperAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fades the controls in when they are hidden, out when they show.
	 */
	public void toggle() {
		fade(getVisibility() != VISIBLE);
	}

	public void hide() {
		// Skips the fade when already hidden, so repeated hide calls do not replay the fade-out.
		if (getVisibility() == VISIBLE) {
			fade(false);
		}
	}

	private void fade(boolean in) {
		AlphaAnimation animation = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
		animation.setDuration(300);
		startAnimation(animation);
		// The fade-out still draws while it runs, although the view is already invisible.
		setVisibility(in ? VISIBLE : INVISIBLE);
	}
}
