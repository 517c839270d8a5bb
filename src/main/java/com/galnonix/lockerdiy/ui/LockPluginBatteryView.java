/*
 * TextView that paints a battery outline, terminal and fill to the left of its own percent text.
 * setImagesize sets the icon height in sp and widens the left padding so the text starts after the
 * icon. setBatteryState copies the level and charging status from a BatteryState and redraws.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.galnonix.lockerdiy.receiver.BatteryState;

/**
 * The battery line of the clock plugin: a battery drawn filled to the level, green while charging,
 * and the level in percent.
 */
public class LockPluginBatteryView extends TextView {
	private static final int CHARGING_COLOR = 0xFF4CAF50;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float imageSize;
	/**
	 * Shown until the first setBatteryState call.
	 */
	private int level = 70;
	private boolean charging;

	public LockPluginBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImagesize(15.4f);
	}

	public void setBatteryState(BatteryState state) {
		level = state.level;
		// Only BATTERY_STATUS_CHARGING counts, so full or discharging states fill in the text
		// colour.
		charging = state.status == BatteryManager.BATTERY_STATUS_CHARGING;
		setText(level + "%");
		invalidate();
	}

	public void setTextsize(float size) {
		setTextSize(size);
	}

	public void setImagesize(float size) {
		imageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
		// A padding of 2.2 icon heights holds the body (1.8) and the terminal (1/6) plus a gap;
		// 15.4 sp at scale 2 is 30.8 px, giving 67 px of padding.
		setPadding((int) (imageSize * 2.2f), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centres the icon vertically in the view.
		float top = (getHeight() - imageSize) / 2;
		float width = imageSize * 1.8f;
		paint.setColor(getCurrentTextColor());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(imageSize / 10);
		canvas.drawRect(0, top, width, top + imageSize, paint);
		paint.setStyle(Paint.Style.FILL);
		// Terminal nub on the right, a sixth of the height wide and the middle third tall.
		canvas.drawRect(width, top + imageSize / 3, width + imageSize / 6, top + imageSize * 2 / 3, paint);
		paint.setColor(charging ? CHARGING_COLOR : getCurrentTextColor());
		// The level is clamped to 0 to 100, so an out-of-range reading never overdraws; level 50
		// fills half of the body.
		canvas.drawRect(0, top, width * Math.max(0, Math.min(level, 100)) / 100f, top + imageSize, paint);
		// Text is drawn last, over the icon area, starting after the left padding.
		super.onDraw(canvas);
	}
}
