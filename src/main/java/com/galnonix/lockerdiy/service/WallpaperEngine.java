/*
 * Live wallpaper engine that redraws the service's bitmap in a handler loop. drawFrame locks the
 * surface, paints and posts it, then reposts FrameRunnable 20 ms later while service.visible is
 * true. Visibility and surface callbacks start or stop that loop, and onOffsetsChanged stores the
 * horizontal scroll offset that drawAll turns into a bitmap shift. The bitmap, screen size,
 * handler and flag all live in LiveWallpaperService.
 */
package com.galnonix.lockerdiy.service;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

class WallpaperEngine extends WallpaperService.Engine {

	final LiveWallpaperService service;
	private final Paint paint = new Paint();
	private final Paint ditherPaint = new Paint();
	private final Runnable frameRunnable = new FrameRunnable(this);
	private float offset;
	private Canvas canvas;
	private float drawX;
	private SurfaceHolder surfaceHolder;

	WallpaperEngine(LiveWallpaperService service) {
		// Engine is an inner class of WallpaperService, so its superclass constructor needs the
		// enclosing service instance.
		service.super();
		this.service = service;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(false);
		ditherPaint.setAntiAlias(true);
		ditherPaint.setFilterBitmap(true);
		ditherPaint.setDither(true);
		// The bitmap is loaded before the first frame because drawAll reads it.
		service.loadWallpaper();
		drawFrame();
	}

	void drawFrame() {

		Log.d("LiveWallpaperService", "WallpaperEngine...drawFrame...");
		surfaceHolder = getSurfaceHolder();
		canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				drawAll(canvas);
				drawOverlay(canvas);
			}
		}

		finally {
			// An IllegalArgumentException from unlockCanvasAndPost is caught and logged, so the
			// rescheduling below still runs.
			try {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Reschedule the next redraw
		service.handler.removeCallbacks(frameRunnable);
		// The runnable was removed just above, so at most one frame stays pending per engine; the
		// 20 ms delay allows up to 50 redraws per second.
		if (service.visible) {
			service.handler.postDelayed(frameRunnable, 20);
		}
	}

	void drawAll(Canvas canvas) {
		Log.d("LiveWallpaperService", "WallpaperEngine...drawAll...");
		// offset runs from 0 to 1 and slides the bitmap across its extra width: a 1440 px bitmap
		// on a 720 px screen at offset 0.5 gives drawX = -360.
		drawX = -offset
				* (service.wallpaperBitmap.getWidth() - service.screenWidth);
		// The colour fill covers any area the bitmap does not reach.
		canvas.drawColor(Color.parseColor("#F772A7"));
		canvas.drawBitmap(service.wallpaperBitmap, drawX, 0, null);
	}

	void drawOverlay(Canvas canvas) {

	}

	@Override
	public void onCreate(SurfaceHolder holder) {
		super.onCreate(holder);

		setTouchEventsEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		service.handler.removeCallbacks(frameRunnable);
		Log.d("LiveWallpaperService", "WallpaperEngine...onDestroy...");
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		Log.d("LiveWallpaperService", "WallpaperEngine...onOffsetsChanged...");
		this.offset = xOffset;

		// An offset change while the flag says invisible restarts the frame loop.
		if (!service.visible) {
			service.visible = true;
			drawFrame();
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Kept on the service, so drawAll shifts by the actual surface width.
		service.screenWidth = width;
		service.screenHeight = height;
		Log.d("LiveWallpaperService", "WallpaperEngine...onSurfaceChanged...");

	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		Log.d("LiveWallpaperService", "WallpaperEngine...onSurfaceCreated...");
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		Log.d("LiveWallpaperService",
				"WallpaperEngine...onSurfaceDestroyed...");

		// Stops the frame loop, since there is no surface left to draw on.
		service.visible = false;
		service.handler.removeCallbacks(frameRunnable);

	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// service.visible is one flag for every engine of the service, so this also decides
		// whether the other engines reschedule.
		service.visible = visible;
		if (visible) {
			drawFrame();
		} else {
			service.handler.removeCallbacks(frameRunnable);
		}
		Log.d("LiveWallpaperService",
				"WallpaperEngine...onVisibilityChanged...");
	}
}
