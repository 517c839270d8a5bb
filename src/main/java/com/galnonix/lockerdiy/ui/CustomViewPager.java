/*
 * Pager that claims every touch event for itself and swallows any exception its own touch handling
 * throws.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning true on every event, including the initial down, routes all gestures to this
	 * pager, so child pages receive no touch events.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Any exception from the pager's handling is discarded and the event is still reported as
		// consumed.
		try {
			super.onTouchEvent(e);
		} catch (Exception e1) {
		}
		return true;
	}
}
