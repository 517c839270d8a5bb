/*
 * ScrollView holding one vertical LinearLayout whose TextView rows setItems builds, padded with
 * offset empty rows at both ends. Scrolling repaints the highlight through onScrollChanged. A
 * touch release starts settleTask, which polls until the fling stops and hands the nearest row to
 * select; select scrolls there and notifies the listener. onMeasure takes itemHeight from the
 * first row and sizes the wheel to show 2 * offset + 1 rows.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text rows. The row between the two lines is the selection; offset empty rows pad
 * both ends so the first and last items can reach it. After the user scrolls, and after
 * setSeletion, the wheel settles on the nearest row and tells its OnWheelSelectListener the row's
 * index counted with the offset rows (1 for the first item at an offset of 1) and its text.
 */
public class WheelView extends ScrollView {

	private final LinearLayout rows;
	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int itemHeight;
	private int lastScrollY;
	private OnWheelSelectListener listener;
	private final Paint linePaint = new Paint();

	/**
	 * Waits until a fling has stopped, then settles on the nearest row.
	 */
	private final Runnable settleTask = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				// Polls every 50 ms; two equal readings in a row mean the fling has stopped.
				postDelayed(this, 50);
			} else if (itemHeight > 0) {
				// With 40 px rows, a rest at scrollY 130 gives round(3.25) = 3, so the wheel snaps
				// to 120 px.
				select(Math.round((float) lastScrollY / itemHeight));
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setWillNotDraw(false);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		linePaint.setColor(0xFFF772A7);
		linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Number of empty rows above and below the items; set it before setItems.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		rows.removeAllViews();
		for (int i = 0; i < offset; ++i) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; ++i) {
			items.add("");
		}
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (String item : items) {
			TextView row = new TextView(getContext());
			row.setText(item);
			row.setSingleLine(true);
			row.setGravity(Gravity.CENTER);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			row.setPadding(padding, padding, padding, padding);
			rows.addView(row);
		}
		// Before the first measure itemHeight is 0, so the highlight falls on the first real item.
		highlight(getScrollY());
	}

	/**
	 * Turns the wheel to item position (0-based); the listener hears of it once it is there.
	 */
	public void setSeletion(final int position) {
		// select needs itemHeight, which stays 0 until onMeasure runs; posting delays the call to
		// a later turn of the message queue.
		post(new Runnable() {
			@Override
			public void run() {
				select(position);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelSelectListener listener) {
		this.listener = listener;
	}

	private void select(int position) {
		// Clamped to the real items: with offset 1 and 5 items, items.size() is 7, so positions
		// run 0 to 4 and the listener gets 1 to 5.
		position = Math.max(0, Math.min(position, items.size() - 2 * offset - 1));
		smoothScrollTo(0, position * itemHeight);
		if (listener != null) {
			listener.onSelected(position + offset, items.get(position + offset));
		}
	}

	// the row in the middle is dark, the others grey
	private void highlight(int scrollY) {
		// The row index counts the padding rows, hence the added offset.
		int middle = (itemHeight > 0 ? Math.round((float) scrollY / itemHeight) : 0) + offset;
		for (int i = 0; i < rows.getChildCount(); ++i) {
			((TextView) rows.getChildAt(i)).setTextColor(i == middle ? 0xFF303030 : 0xFFAAAAAA);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		highlight(t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A fling keeps scrolling after the finger lifts, so settling waits for settleTask to
			// see it stop.
			lastScrollY = getScrollY();
			postDelayed(settleTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// As high as the item and the offset rows on either side of it.
		if (rows.getChildCount() > 0) {
			itemHeight = rows.getChildAt(0).getMeasuredHeight();
			// With offset 1 and 40 px rows, the wheel is 120 px tall.
			setMeasuredDimension(getMeasuredWidth(), itemHeight * (offset * 2 + 1));
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The canvas here is in scrolled content coordinates, so getScrollY is added to keep the
		// lines fixed around the middle row.
		float top = getScrollY() + itemHeight * offset;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
