/*
 * Draws a centred 3x3 grid of pictures and turns touches into a pattern. A down clears and starts
 * a new pattern, a move adds each unused cell whose picture circle holds the finger, and an up
 * reports the full list. Cell geometry is worked out on demand from the view size, so onMeasure,
 * onTouchEvent and onDraw agree without any cached layout. Pictures come from configure and are
 * freed by release. PATTERN_LINE and VIBRATE_FEEDBACK are read at each use.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;

import java.util.ArrayList;

/**
 * A pattern lock drawn over the nine pictures of the picture style, in a 3x3 square. Cells are
 * numbered 1 to 9 row by row, and the pattern is reported as the list of the Integer cells in the
 * order they were touched. PATTERN_LINE hides or shows the drawn line, VIBRATE_FEEDBACK gives a
 * tick on each new cell.
 */
public class LockPatternPictureView extends View {

	/**
	 * Indexed by cell - 1; a null entry draws as a small dot.
	 */
	private final Bitmap[] pictures = new Bitmap[9];
	/**
	 * Cells 1 to 9 in touch order, never repeated; the listener gets copies, so callers cannot
	 * change it.
	 */
	private final ArrayList<Integer> pattern = new ArrayList<Integer>();
	private PatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private Preferences preferences;

	/**
	 * Share of a cell a picture covers at scale 1, and the user's picture scale.
	 */
	private float pictureRatio = 0.7f;
	private float scale = 1f;

	/**
	 * True between a down and an up, while the line trails the finger.
	 */
	private boolean drawing;
	/**
	 * Last touch point, used for the trailing segment to the finger.
	 */
	private float touchX;
	private float touchY;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path linePath = new Path();
	private final RectF rect = new RectF();

	public LockPatternPictureView(Context context) {
		this(context, null);
	}

	public LockPatternPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = new Preferences(context.getApplicationContext());
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		// Line width of 6 dp, for example 18 px at density 3.
		linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		dotPaint.setColor(0x99FFFFFF);
	}

	/**
	 * Loads the pictures: with useMasks the shaped pictures saved by the style editor
	 * (ppin_mask_N), else the plain ones (ppin_N); a cell without a picture shows a dot.
	 */
	public void configure(float pictureRatio, float scale, boolean useMasks) {
		this.pictureRatio = pictureRatio;
		this.scale = scale;
		// Recycles the old bitmaps before loading, so repeated configure calls do not hold two
		// sets in memory.
		release();
		String type = useMasks ? "PATTERN_OUT_APP" : "PATTERN_IN_APP";
		// Files are numbered 1 to 9 while the array is 0-based, hence i - 1.
		for (int i = 1; i < 10; ++i) {
			// An OutOfMemoryError on one picture leaves that cell null, so it shows a dot while
			// the others still load.
			try {
				pictures[i - 1] = LockerUtils.decodeBitmapWithFallback(type,
						LockerUtils.getPpInPath(getContext(), String.valueOf(i)),
						LockerUtils.getPpInMaskPath(getContext(), String.valueOf(i)));
			} catch (OutOfMemoryError e) {
			}
		}
		invalidate();
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	/**
	 * Wrong draws the pattern in red until it is cleared.
	 */
	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		drawing = false;
		// Also resets the display mode, so a red Wrong pattern returns to normal on the next
		// touch.
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/**
	 * Frees the pictures; configure loads them again.
	 */
	public void release() {
		for (int i = 0; i < 9; ++i) {
			if (pictures[i] != null && !pictures[i].isRecycled()) {
				pictures[i].recycle();
			}
			// Nulled even when already recycled, so onDraw never reaches a freed bitmap.
			pictures[i] = null;
		}
	}

	private float cellSize() {
		// The grid is a square on the shorter side; a 900 x 1200 view gives 300 px cells.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int cell) {
		// Centres the grid horizontally; for cell 5 in that view, x = (900 - 900) / 2 + (1 + 0.5)
		// * 300 = 450.
		return (getWidth() - 3 * cellSize()) / 2 + ((cell - 1) % 3 + 0.5f) * cellSize();
	}

	private float centerY(int cell) {
		// The row is (cell - 1) / 3; cell 5 is row 1, so y = (1200 - 900) / 2 + 1.5 * 300 = 600.
		return (getHeight() - 3 * cellSize()) / 2 + ((cell - 1) / 3 + 0.5f) * cellSize();
	}

	private float pictureRadius() {
		// Half the covered width: 300 * 0.7 * 1 / 2 = 105 px at the defaults.
		return cellSize() * pictureRatio * scale / 2;
	}

	/**
	 * The cell whose picture is under (x, y), or -1.
	 */
	private int cellAt(float x, float y) {
		// Hits are tested against the picture circle, not the whole cell, so the gaps between
		// pictures select nothing; squared distances avoid a square root.
		float radius = pictureRadius();
		// Returns the first match; the circles cannot overlap while pictureRatio * scale stays at
		// or below 1.
		for (int cell = 1; cell < 10; ++cell) {
			float dx = x - centerX(cell);
			float dy = y - centerY(cell);
			if (dx * dx + dy * dy <= radius * radius) {
				return cell;
			}
		}
		return -1;
	}

	private void addCell(float x, float y) {
		int cell = cellAt(x, y);
		// A cell counts once, and only when the finger enters it; cells the line crosses between
		// two hits are not added.
		if (cell == -1 || pattern.contains(cell)) {
			return;
		}
		pattern.add(cell);
		// Read on every new cell, so a changed setting applies without reconfiguring.
		if (preferences.getBoolean("VIBRATE_FEEDBACK", false)) {
			// These flags bypass the view and system haptic settings, so VIBRATE_FEEDBACK alone
			// decides.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		if (listener != null) {
			// onPatternStart fires only for the first cell, just before its update.
			if (pattern.size() == 1) {
				listener.onPatternStart();
			}
			listener.onPatternUpdated(new ArrayList<Integer>(pattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view returns false, so the event goes on to views beneath.
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every gesture starts from an empty pattern, even after a Wrong display.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			drawing = true;
			// The down point itself may already add a cell.
			addCell(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				addCell(touchX, touchY);
			}
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			// A gesture that touched no cell ends with no complete callback.
			if (!pattern.isEmpty() && listener != null) {
				listener.onPatternComplete(new ArrayList<Integer>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel clears the pattern without telling the listener.
			clearPattern();
			break;
		}
		// Redraws on every event, so the trailing line follows the finger.
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square unless the height is fixed by the layout.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY keeps both sizes, UNSPECIFIED copies the width, and AT_MOST caps the height at
		// the width; an AT_MOST 1200 height with width 900 measures 900 x 900.
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.UNSPECIFIED:
			height = width;
			break;
		case MeasureSpec.AT_MOST:
			height = Math.min(width, height);
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = pictureRadius();
		// Wrong uses red for the rings and line; otherwise they are pink.
		int color = displayMode == DisplayMode.Wrong ? 0xFFF44336 : 0xFFF772A7;
		linePaint.setColor(color);
		for (int cell = 1; cell < 10; ++cell) {
			float cx = centerX(cell);
			float cy = centerY(cell);
			Bitmap picture = pictures[cell - 1];
			// A picture already recycled is skipped, so drawBitmap never gets a freed bitmap.
			if (picture != null && !picture.isRecycled()) {
				rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
				canvas.drawBitmap(picture, null, rect, bitmapPaint);
			} else {
				// Placeholder dot a third of the picture radius.
				canvas.drawCircle(cx, cy, radius / 3, dotPaint);
			}
			if (pattern.contains(cell)) {
				// Selected cells get a ring at the picture's radius in the line paint.
				canvas.drawCircle(cx, cy, radius, linePaint);
			}
		}
		// With an empty pattern or PATTERN_LINE off no path is drawn, but the rings still show.
		if (pattern.isEmpty() || !preferences.getBoolean("PATTERN_LINE", true)) {
			return;
		}
		// rewind reuses the path's memory from frame to frame.
		linePath.rewind();
		for (int i = 0; i < pattern.size(); ++i) {
			int cell = pattern.get(i);
			if (i == 0) {
				linePath.moveTo(centerX(cell), centerY(cell));
			} else {
				linePath.lineTo(centerX(cell), centerY(cell));
			}
		}
		if (drawing) {
			// While the finger is down, the line runs on from the last cell to the finger.
			linePath.lineTo(touchX, touchY);
		}
		// Only the path is translucent: setColor at the top of each frame restores full alpha for
		// the rings.
		linePaint.setAlpha(0x99);
		canvas.drawPath(linePath, linePaint);
	}
}
