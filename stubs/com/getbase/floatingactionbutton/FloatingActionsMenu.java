// Stand-in for the floating action button library's menu: a vertical stack of the action buttons
// given in XML above a round main button that expands and collapses them.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class FloatingActionsMenu extends LinearLayout {
	private final ImageButton mainButton;
	private boolean expanded;
	private boolean hidden;

	@SuppressWarnings("deprecation")
	public FloatingActionsMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.END | Gravity.BOTTOM);

		TypedArray theme = context.obtainStyledAttributes(new int[] { android.R.attr.colorAccent });
		int color = theme.getColor(0, 0xFFFF4081);
		theme.recycle();
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(color);

		int size = Math.round(56 * getResources().getDisplayMetrics().density);
		mainButton = new ImageButton(context);
		mainButton.setBackgroundDrawable(circle);
		mainButton.setImageResource(android.R.drawable.ic_input_add);
		mainButton.setOnClickListener(v -> {
			if (expanded)
				a();
			else
				setExpanded(true);
		});
		addView(mainButton, new LayoutParams(size, size));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The action buttons from XML were added after the main button; move it below them.
		removeView(mainButton);
		addView(mainButton);
		setExpanded(false);
	}

	/** Collapses the menu, hiding the action buttons. */
	public void a() {
		setExpanded(false);
	}

	/** Hides the menu while scrollView scrolls down and shows it again when it scrolls up. */
	public void a(ObservableScrollView scrollView) {
		final int threshold = Math.round(4 * getResources().getDisplayMetrics().density);
		scrollView.setScrollListener((view, x, y, oldX, oldY) -> {
			if (y - oldY > threshold)
				setHidden(true);
			else if (oldY - y > threshold)
				setHidden(false);
		});
	}

	private void setExpanded(boolean expand) {
		expanded = expand;
		for (int n = 0; n < getChildCount(); n++) {
			View child = getChildAt(n);
			if (child != mainButton)
				child.setVisibility(expand ? VISIBLE : GONE);
		}
		mainButton.animate().rotation(expand ? 45 : 0).setDuration(150);
	}

	private void setHidden(boolean hide) {
		if (hidden == hide)
			return;
		hidden = hide;
		if (hide)
			a();
		int offset = getHeight();
		if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
			offset += ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
		animate().translationY(hide ? offset : 0).setDuration(200);
	}
}
