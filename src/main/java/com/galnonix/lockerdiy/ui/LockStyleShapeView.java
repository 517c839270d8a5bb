/*
 * Shows one picture clipped to a shape outline, optionally with a border stroke, as a prebuilt
 * mask bitmap. renderMask loads the source from picturePath when it is missing or recycled. It
 * scales the source to the width and height fields, paints it through shapePath into a new bitmap
 * and swaps that in as maskBitmap. onDraw only draws maskBitmap at the origin. setBorderAlph is
 * the public entry point: it changes the border alpha and rebuilds the mask straight away.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.SvgPathLoader;

import java.io.File;

public class LockStyleShapeView extends View {

	private int width;
	private int height;
	private Paint fillPaint;

	private Bitmap sourceBitmap;
	private Bitmap maskBitmap;

	private boolean showBorder;
	private int borderColor;
	private int borderAlpha;
	/**
	 * Overwritten in the constructor with 5 × density, e.g. 15 px at density 3.
	 */
	private float strokeWidth = 15f;

	private Path shapePath;
	private AppDisplayConfig displayInfo;
	private Paint borderPaint;

	private PaintFlagsDrawFilter drawFilter;
	private Bitmap.Config bitmapConfig;

	private String picturePath;

	private SvgPathLoader shapePathLoader;

	public LockStyleShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		shapePath = new Path();

		displayInfo = AppDisplayConfig.getInstance();
		strokeWidth = 5 * displayInfo.density;
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeJoin(Paint.Join.ROUND);
		// DST_OVER puts the stroke behind the painted shape, so only its outer part is visible.
		borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		borderPaint.setStrokeWidth(strokeWidth);

		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// Dense screens use 2-byte ARGB_4444 masks instead of 4-byte ARGB_8888.
		bitmapConfig = displayInfo.density > 2f ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;

		// Defaults: border shown, white, alpha 100 out of 255.
		resetState();
	}

	private void resetState() {
		showBorder = true;
		borderColor = Color.WHITE;
		borderAlpha = 100;
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * An empty or null path leaves sourceBitmap unchanged. A path to a missing file loads the
	 * placeholder picture, decoded as ARGB_4444 before KitKat.
	 */
	private void loadSource(String sourcePath) {
		if (!TextUtils.isEmpty(sourcePath)) {
			File file = new File(sourcePath);
			if (file.exists()) {
				sourceBitmap = BitmapFactory.decodeFile(sourcePath);
			} else {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_add);
				}else{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					options.inJustDecodeBounds = false;
					sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_add, options);
				}
			}
		}
	}

	private void applyBorderPaint() {
		borderPaint.setColor(borderColor);
		borderPaint.setAlpha(borderAlpha);
	}

	private void renderMask() {

		// With no usable source, even after a reload, the old mask stays in place.
		if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.isRecycled())) {
			loadSource(picturePath);
			if (sourceBitmap == null || (sourceBitmap != null && sourceBitmap.isRecycled())) {
				return;
			}
		}
		int width = this.width;
		int height = this.height;
		Bitmap bitmap = sourceBitmap;
		bitmap = ImageCache.scaleBitmap(bitmap, width, height);

		Bitmap target = Bitmap.createBitmap(width, height, bitmapConfig);
		Canvas canvas = new Canvas(target);
		canvas.setDrawFilter(drawFilter);
		ShapeDrawable drawable = new ShapeDrawable(new PathShape(shapePath,width, height));
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
		drawable.getPaint().setShader(shader);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		if (showBorder) {
			canvas.drawPath(shapePath, borderPaint);
		}

		// The previous mask is recycled only after its replacement is complete.
		recycleBitmap(maskBitmap);
		maskBitmap = target;

		// If scaleBitmap handed back sourceBitmap itself, this recycles the source too, and the
		// next renderMask reloads it from picturePath.
		recycleBitmap(bitmap);
	}

	private void setShapePath(int shape) {
		shapePath.rewind();
		shapePath = shapePathLoader.getPath(getContext(), shape, width, height);
	}

	/**
	 * Returns the live mask, which the next renderMask recycles.
	 */
	public Bitmap getMaskBitmap() {
		return maskBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A recycled or absent mask is skipped rather than drawn.
		if (maskBitmap != null && maskBitmap.isRecycled() == false) {
			canvas.drawBitmap(maskBitmap, 0, 0, fillPaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void setBorderAlph(int alpha) {
		borderAlpha = alpha;
		applyBorderPaint();
		renderMask();
		invalidate();
	}
}
