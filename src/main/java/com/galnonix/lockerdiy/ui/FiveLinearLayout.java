/*
 * Linear layout that forces itself and its children into a square sized from the screen width held
 * in AppDisplayConfig.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FiveLinearLayout extends LinearLayout {

	private AppDisplayConfig config;

	public FiveLinearLayout(Context context) {
		super(context);
		config = AppDisplayConfig.getInstance();
	}

	public FiveLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		config = AppDisplayConfig.getInstance();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// square cell, one fifth of the screen width
		int width = config.screenWidth / 5 - 2;
		setMeasuredDimension(width, width);
		// A fixed size makes getChildMeasureSpec return an EXACTLY spec, so with screenWidth 1080
		// super measures exactly 214 by 214, replacing the earlier setMeasuredDimension.
		super.onMeasure(getChildMeasureSpec(widthMeasureSpec, 0, width), getChildMeasureSpec(heightMeasureSpec, 0, width));
	}

}
