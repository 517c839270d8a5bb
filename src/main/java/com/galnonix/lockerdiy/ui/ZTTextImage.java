/*
 * All constructors end in the three-argument one. Tiles from layouts and from code alike get
 * centred content and a 4 dp gap between icon and label, which is 8 px at density 2.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tile: an icon (android:drawableTop) over its label (android:text), centred.
 */
public class ZTTextImage extends TextView {
	public ZTTextImage(Context context) {
		this(context, null);
	}

	public ZTTextImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZTTextImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER);
		setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
	}
}
