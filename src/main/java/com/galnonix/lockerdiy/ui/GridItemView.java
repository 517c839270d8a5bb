/*
 * A frame cell whose height follows the screen's aspect ratio: it takes the width its parent
 * allows and measures itself and its children at width × screenHeight / screenWidth.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class GridItemView extends FrameLayout {
	
	private AppDisplayConfig displayConfig;
	
	public GridItemView(Context context) {
		this(context, null);
	}
	
	public GridItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.displayConfig = AppDisplayConfig.getInstance();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Compute the width of this cell
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Compute the height of this cell from the screen's aspect ratio
		int adjustedHeight = width * this.displayConfig.screenHeight / this.displayConfig.screenWidth;
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.EXACTLY));
	}
}
