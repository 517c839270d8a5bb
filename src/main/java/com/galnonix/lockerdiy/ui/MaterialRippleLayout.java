/*
 * FrameLayout with a single child that intercepts all touches and draws a circular ripple from the
 * touch point in dispatchDraw, over the child. A down runs pendingTouch, either at once or after
 * the tap timeout inside scrolling parents. Leaving the view or a cancel fades the ripple. An up
 * inside spreads it to the farthest corner and hands a click task to the animator listener. Radius
 * and alpha are animated through property objects named for the radius and rippleAlpha accessors
 * here.
 */
package com.galnonix.lockerdiy.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Wraps one child and draws a ripple from the touch point over it. It takes the child's touches
 * and clicks the child (or its adapter item) once the ripple has run.
 */
public class MaterialRippleLayout extends FrameLayout {
	/**
	 * Time for the full spread; the fade begins FADE_DURATION before it ends, so growth and fade
	 * finish together at 350 ms.
	 */
	private static final int RIPPLE_DURATION = 350;
	private static final int FADE_DURATION = 75;
	/**
	 * Slow growth while the finger is held: 2500 ms to reach the far corner.
	 */
	private static final int HOVER_DURATION = 2500;

	View child;
	/** Keeps the ripple drawn after its animation ends. */
	boolean hovered;
	/** Alpha of the ripple while it grows. */
	int restingAlpha = 51;
	/** Runs the click only when the ripple animation has finished. */
	boolean runEndAction = true;
	boolean longClickHandled;
	/** Grows the ripple while the finger stays down. */
	boolean rippleOnLongPress = true;
	boolean inAdapter;
	/** A down event waits for the tap timeout inside a scrolling parent. */
	boolean pendingPress;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;
	private final RippleRadiusProperty radiusProperty = new RippleRadiusProperty(this, Float.class, "radius");
	private final RippleAlphaProperty alphaProperty = new RippleAlphaProperty(this, Integer.class, "rippleAlpha");
	/**
	 * At 0 no ripple is drawn.
	 */
	private float radius;
	/**
	 * Updated only for events inside the view, so the ripple keeps its last in-bounds centre after
	 * the finger leaves.
	 */
	private float touchX;
	private float touchY;
	private AnimatorSet rippleAnimator;
	private ObjectAnimator hoverAnimator;
	/**
	 * Kept so an up, a cancel or leaving the view can remove it before it runs.
	 */
	private RippleTouchTask pendingTouch;

	public MaterialRippleLayout(Context context) {
		this(context, null);
	}

	public MaterialRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(Color.BLACK);
		// The ripple starts at the resting alpha, 51 of 255, about 20%.
		paint.setAlpha(restingAlpha);
		gestureDetector = new GestureDetector(context, new RippleGestureListener(this));
	}

	@Override
	public void addView(View view, int index, ViewGroup.LayoutParams params) {
		// Only one child is allowed, because clicks and enabled checks go to child.
		if (getChildCount() > 0) {
			throw new IllegalStateException("MaterialRippleLayout can host only one child");
		}
		child = view;
		super.addView(view, index, params);
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Clicks go to the child, so the child must be added before this is called.
		child.setOnClickListener(listener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// True only when an AdapterView is an ancestor but not the direct parent.
		inAdapter = !(getParent() instanceof AdapterView) && findAdapterView() != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every touch stops here, so the child never sees touch events; its click comes from the
		// ripple instead.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A missing or disabled child leaves the event to FrameLayout's default handling.
		if (child == null || !isEnabled() || !child.isEnabled()) {
			return super.onTouchEvent(event);
		}
		boolean inside = event.getX() >= 0 && event.getY() >= 0
				&& event.getX() <= getWidth() && event.getY() <= getHeight();
		if (inside) {
			touchX = event.getX();
			touchY = event.getY();
		}
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// obtain copies the event, because the original is recycled after dispatch and the
				// task may run later.
				pendingTouch = new RippleTouchTask(this, MotionEvent.obtain(event));
				// Inside a scrolling parent the press waits for the tap timeout, so a scroll that
				// starts soon after can cancel it.
				if (inScrollingParent()) {
					pendingPress = true;
					postDelayed(pendingTouch, ViewConfiguration.getTapTimeout());
				} else {
					pendingTouch.run();
				}
				break;
			case MotionEvent.ACTION_UP:
				// An up before the timeout removes the delayed press.
				removeCallbacks(pendingTouch);
				if (pendingPress) {
					pendingPress = false;
					// A quick tap never showed its press, so the child is pressed now and reset
					// after the system's pressed-state duration.
					child.setPressed(true);
					postDelayed(new RipplePressResetTask(this), ViewConfiguration.getPressedStateDuration());
				}
				// A click happens only when the finger lifts inside and no long click was already
				// handled.
				if (inside && !longClickHandled) {
					animateRipple(new RipplePerformClickTask(this));
				} else {
					fadeOut();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (inside) {
					invalidate();
					break;
				}
				// Leaving the view cancels the press, as a cancel does.
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(pendingTouch);
				pendingPress = false;
				fadeOut();
				break;
		}
		return true;
	}

	private boolean inScrollingParent() {
		for (ViewParent parent = getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
			// Scrolling containers return true here.
			if (((ViewGroup) parent).shouldDelayChildPressedState()) {
				return true;
			}
		}
		return false;
	}

	AdapterView findAdapterView() {
		// Walks every ancestor until it reaches a parent that is not a View, such as the view
		// root.
		for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
			if (parent instanceof AdapterView) {
				return (AdapterView) parent;
			}
		}
		return null;
	}

	private void cancelAnimations() {
		if (rippleAnimator != null) {
			rippleAnimator.cancel();
			rippleAnimator = null;
		}
		if (hoverAnimator != null) {
			hoverAnimator.cancel();
			hoverAnimator = null;
		}
	}

	private float endRadius() {
		// Distance to the farthest corner; a touch at (20, 10) in a 200 x 100 view gives dx 180,
		// dy 90 and a radius of about 201.
		float dx = Math.max(touchX, getWidth() - touchX);
		float dy = Math.max(touchY, getHeight() - touchY);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Grows the ripple slowly while the finger stays down.
	 */
	void startRipple() {
		// Stops any running ripple, so two animators never drive the radius at once.
		cancelAnimations();
		setRippleAlpha(restingAlpha);
		// Grows from the current radius, so a restart continues instead of jumping back.
		hoverAnimator = ObjectAnimator.ofFloat(this, radiusProperty, radius, endRadius());
		hoverAnimator.setDuration(HOVER_DURATION);
		hoverAnimator.start();
	}

	/**
	 * Spreads the ripple over the view and fades it, then runs endAction.
	 */
	void animateRipple(Runnable endAction) {
		cancelAnimations();
		ObjectAnimator grow = ObjectAnimator.ofFloat(this, radiusProperty, radius, endRadius());
		grow.setDuration(RIPPLE_DURATION);
		// The 75 ms fade starts at 275 ms and ends with the growth.
		ObjectAnimator fade = ObjectAnimator.ofInt(this, alphaProperty, restingAlpha, 0);
		fade.setDuration(FADE_DURATION);
		fade.setStartDelay(RIPPLE_DURATION - FADE_DURATION);
		rippleAnimator = new AnimatorSet();
		// The listener receives endAction; the click task runs from there.
		rippleAnimator.addListener(new RippleAnimatorListener(this, endAction));
		rippleAnimator.playTogether(grow, fade);
		rippleAnimator.start();
	}

	/**
	 * Fades the ripple out without a click.
	 */
	void fadeOut() {
		cancelAnimations();
		rippleAnimator = new AnimatorSet();
		rippleAnimator.addListener(new RippleAnimatorListener(this, null));
		// Fades from the current alpha, which may already be below the resting value.
		rippleAnimator.play(ObjectAnimator.ofInt(this, alphaProperty, getRippleAlpha(), 0).setDuration(FADE_DURATION));
		rippleAnimator.start();
	}

	public void setDefaultRippleAlpha(int alpha) {
		// Also becomes the starting alpha for later ripples.
		restingAlpha = alpha;
		setRippleAlpha(alpha);
	}

	int getRippleAlpha() {
		return paint.getAlpha();
	}

	void setRippleAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidate();
	}

	float getRadius() {
		return radius;
	}

	void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children, so the ripple sits over the child.
		if (radius > 0) {
			canvas.drawCircle(touchX, touchY, radius, paint);
		}
	}
}
