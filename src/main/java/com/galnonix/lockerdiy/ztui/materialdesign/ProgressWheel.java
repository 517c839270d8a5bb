/*
 * View that draws a 270-degree arc and moves its start by 10 degrees on each draw. onDraw posts
 * the next frame 16 ms later, so a full turn takes 36 frames, at least 576 ms.
 */
package com.galnonix.lockerdiy.ztui.materialdesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnonix.lockerdiy.R;

/**
 * A spinning arc shown while something loads. It turns only while it is drawn.
 */
public class ProgressWheel extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke width scales with density, e.g. 4 × 2 = 8 px at density 2.
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		paint.setColor(getResources().getColor(R.color.title_bar));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = paint.getStrokeWidth();
		// Insetting by the stroke width keeps the thick stroke inside the view's edges.
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, angle, 270, false, paint);
		angle = (angle + 10) % 360;
		postInvalidateDelayed(16);
	}
}
