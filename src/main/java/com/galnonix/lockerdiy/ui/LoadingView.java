/*
 * Plays a looping three-dot loading animation with nineoldandroids animators. onAttachedToWindow
 * resets the dots and posts the updater. Each animateStep call starts one 250 ms animator and
 * attaches a listener to it. complete() rewinds the step and posts the updater again after a
 * pause. On detach the running flag, the animator cancel and the removed callbacks stop the cycle.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonix.lockerdiy.R;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * A loading animation: a row of dots that light one after another, then fade out together and
 * start over. It runs while the view is attached to a window.
 */
public class LoadingView extends LinearLayout {
	private static final int DOTS = 3;

	final Indicator indicator;
	/**
	 * A single instance, so removeCallbacks can cancel exactly what was posted.
	 */
	private final Runnable updater = new LoadingViewUpdater(this);
	private Animator animator;
	/**
	 * Index of the next dot to light, 0 to DOTS; at DOTS the fade-out comes next.
	 */
	private int step;
	/**
	 * Cleared on detach, so a late callback into animateStep does nothing.
	 */
	private boolean running;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		indicator = new Indicator(context);
		addView(indicator);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		// Restarts from the first dot with all dots dim, since an earlier detach may have stopped
		// mid-round.
		step = 0;
		indicator.reset();
		post(updater);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
		// Cancelling ends the animator, and its listener may post the next round: drop that too.
		if (animator != null) {
			animator.cancel();
		}
		removeCallbacks(updater);
	}

	/**
	 * Lights the next dot. After the last one the whole row fades out, and complete() follows.
	 */
	void animateStep() {
		if (!running) {
			return;
		}
		// With DOTS = 3, successive calls light dots 0, 1 and 2, and the fourth call fades the
		// whole row.
		if (step < DOTS) {
			animator = ObjectAnimator.ofFloat(indicator.getChildAt(step), "alpha", Indicator.DIM, 1f);
			animator.addListener(new LoadingFadeListener(this));
			step++;
		} else {
			animator = ObjectAnimator.ofFloat(indicator, "alpha", 1f, 0f);
			animator.addListener(new LoadingCompleteListener(this));
		}
		// One round is three lights plus a fade at 250 ms each, about one second, followed by the
		// 250 ms pause in complete().
		animator.setDuration(250);
		animator.start();
	}

	/**
	 * One round is over; the next starts after a short pause.
	 */
	void complete() {
		step = 0;
		postDelayed(updater, 250);
	}

	/**
	 * The row of dots.
	 */
	static class Indicator extends LinearLayout {
		static final float DIM = 0.3f;

		Indicator(Context context) {
			super(context);
			// Dot diameter of 10 dp in pixels, for example 20 px at density 2, with half of that
			// as the margin on every side.
			int size = (int) (10 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < DOTS; i++) {
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(getResources().getColor(R.color.title_bar));
				View dotView = new View(context);
				dotView.setBackgroundDrawable(dot);
				LayoutParams params = new LayoutParams(size, size);
				params.setMargins(size / 2, size / 2, size / 2, size / 2);
				addView(dotView, params);
			}
			// Dots start dim, so the first animateStep has something to brighten.
			reset();
		}

		/**
		 * All dots dim, the row fully shown.
		 */
		void reset() {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setAlpha(DIM);
			}
			setAlpha(1f);
		}
	}
}
