// Stand-in for the floating action button library's scroll view: a ScrollView that reports scrolling.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
	public interface ScrollListener {
		void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
	}

	private ScrollListener scrollListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollListener != null)
			scrollListener.onScrollChanged(this, x, y, oldX, oldY);
	}
}
