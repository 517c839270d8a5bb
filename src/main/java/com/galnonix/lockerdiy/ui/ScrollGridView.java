/*
 * A GridView that measures itself to the full height of all its rows instead of scrolling, so it
 * can sit inside a scrolling parent.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {

	public ScrollGridView(Context context) {
		super(context);
	}
	
	 public ScrollGridView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public ScrollGridView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	    @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
	        // largest size it can hold; AT_MOST lets the grid take as much height as its rows
	        // need.
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	                MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
	    }
}
