/*
 * Draws a fixed icon bitmap tinted to a color stored in preferences, and sizes itself to that
 * bitmap. The constructor reads the color into the shared static cameraColor, builds a
 * color-matrix filter on the paint from it, then decodes the button icon, which onDraw and
 * onMeasure both need. Clicks are wired only when MiuiV5Helper.isSupported() returns true, and
 * then each click sends a broadcast through the application context.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;

public class CameraImageView extends ImageView implements
		View.OnClickListener {

	/**
	 * Static, so all instances share it, and each new instance overwrites it from the
	 * "CAMERA_COLOR" preference before building its filter.
	 */
	public static int cameraColor = -11184811;
	private Paint paint = new Paint();
	private Bitmap bitmap = null;
	private ColorMatrixColorFilter colorFilter;

	private PrefsStore prefs;
	private Context appContext;

	public CameraImageView(Context context) {
		this(context, null);
	}

	public CameraImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		appContext = context.getApplicationContext();
		prefs = new PrefsStore(appContext);
		cameraColor = prefs.getInt("CAMERA_COLOR",
				appContext.getResources().getColor(
						R.color.plugin_calendar_color));
		buildColorFilter();
		loadIcon(true);

		if (MiuiV5Helper.isSupported()) {
			setOnClickListener(this);
		}

	}

	/**
	 * Maps a measure spec to a size: UNSPECIFIED takes defaultSize, AT_MOST takes the smaller of
	 * the two (AT_MOST 100 with default 48 gives 48), and EXACTLY takes the spec size.
	 */
	private int measureDimension(int measureSpec, int defaultSize) {

		int size = 0;
		int mode = MeasureSpec.getMode(measureSpec);

		switch (mode) {
			case MeasureSpec.UNSPECIFIED: {
				size = defaultSize;

				break;
			}
			case MeasureSpec.AT_MOST:
				size = Math.min(MeasureSpec.getSize(measureSpec), defaultSize);
				break;

			case MeasureSpec.EXACTLY:
				size = MeasureSpec.getSize(measureSpec);
				break;
		}
		return size;

	}

	/**
	 * Fills only the diagonal of the 4x5 color matrix, so each output channel is the input channel
	 * times cameraColor's channel divided by the same channel of a fixed reference color, with no
	 * offsets or channel mixing.
	 */
	private void buildColorFilter() {
		float[] mat = new float[20];
		mat[0] = ((float) Color.red(cameraColor)) / Color.red(-986896);
		mat[6] = ((float) Color.green(cameraColor)) / Color.green(-986896);
		mat[12] = ((float) Color.blue(cameraColor)) / Color.blue(-986896);
		mat[18] = ((float) Color.alpha(cameraColor)) / Color.alpha(-986896);
		colorFilter = new ColorMatrixColorFilter(mat);
		paint.setColorFilter(colorFilter);
	}

	/**
	 * true selects the button icon and false the edit icon; the bitmap set here is what onDraw
	 * paints and onMeasure reports.
	 */
	public void loadIcon(boolean isButton) {
		if (isButton)
			bitmap = BitmapFactory.decodeResource(LockerApplication.getInstance()
					.getResources(), R.drawable.btn_ic_camera);
		else
			bitmap = BitmapFactory.decodeResource(LockerApplication.getInstance()
					.getResources(), R.drawable.edit_camera);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("ACTION_CILICK_CAMERA_PATTERNPHOTO");
		appContext.sendBroadcast(intent);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int minWidth = getSuggestedMinimumWidth();
		int minHeight = getSuggestedMinimumHeight();
		int width = measureDimension(widthMeasureSpec, minWidth);
		int height = measureDimension(heightMeasureSpec, minHeight);
		int measuredSize = Math.min(width, height);
		// The measured size is the bitmap's own width and height, whatever the parent's specs
		// allow.
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}
}
