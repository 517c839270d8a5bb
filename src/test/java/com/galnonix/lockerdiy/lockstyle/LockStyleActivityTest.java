/*
 * Robolectric tests for the lock style editor, opened the way the home screen opens it. Native
 * graphics mode makes the preview really draw, so its pixels can be compared with sameAs. The
 * setup clears the LockStyle singleton, clicks select_style in MainActivity, and builds the editor
 * from the intent that click started. The tests then act on the editor and check three places: the
 * preview bitmap, the LockStyle singleton, and PrefsStore.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.MainActivity;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;
import com.galnonix.lockerdiy.ui.LockStylePPictureShapeView;
import com.galnonix.lockerdiy.util.LockerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock style editor as the home screen's select_style tile opens it: shape grid, settings
 * panel, preview and the picked pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockStyleActivityTest {

	/**
	 * The controller drives pause, resume and destroy, which is when the editor saves files and
	 * settings.
	 */
	private ActivityController<LockStyleActivity> controller;
	private LockStyleActivity activity;
	private LockStylePPictureShapeView preview;
	private PrefsStore prefs;

	@Before
	public void openFromHome() throws Exception {
		// LockStyle is one per process; each test starts from the stored style
		Field instance = LockStyle.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.select_style).performClick();
		// A short idle lets the click's posted work run before the started intent is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LockStyleActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(LockStyleActivity.class, intent).setup();
		activity = controller.get();
		shadowOf(getMainLooper()).idle();
		preview = (LockStylePPictureShapeView) activity.findViewById(R.id.preview);
		prefs = new PrefsStore(activity);
	}

	/**
	 * Draws the preview as it is now into an ARGB bitmap of the same size. The preview must
	 * already be laid out to a non-zero size for createBitmap to succeed.
	 */
	private Bitmap shot() {
		Bitmap b = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(b));
		return b;
	}

	private Point cellCenter(int cell) {
		// A cell is three fifths of unitSize, in a grid 5.5 cells wide and 5 cells high. With
		// unitSize 100, c is 60, the grid is 330 by 300, and a cell's centre is 30 px in from its
		// corner.
		float c = AppDisplayConfig.getInstance().unitSize * 3 / 5;
		Point p = LockerUtils.getGridPosition(cell, (int) (5.5f * c), (int) (5 * c), (int) c, (int) c);
		return new Point((int) (p.x + c / 2), (int) (p.y + c / 2));
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time and event time are the same moment, and the event is recycled once it has been
		// dispatched.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	// a finger from one end of a seek bar's track to the other
	private static void drag(View bar, boolean toRight) {
		// The drag runs from 1 px inside one end to the mirror point. With a width of 200 and
		// toRight set, it goes from 1 to 199 in ten moves, and the fifth move lands at 100.
		float y = bar.getHeight() / 2f, from = toRight ? 1 : bar.getWidth() - 1, to = bar.getWidth() - from;
		touch(bar, MotionEvent.ACTION_DOWN, from, y);
		for (int i = 1; i <= 10; i++) {
			touch(bar, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
		}
		touch(bar, MotionEvent.ACTION_UP, to, y);
	}

	// BitmapFactory.decodeFile needs java.io opened to Robolectric on this JVM; a stream does not
	private static Bitmap decode(String path) throws Exception {
		try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private static boolean blue(int pixel) {
		// The thresholds accept a pixel that is mostly blue even after scaling and compression
		// blend it slightly.
		return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
	}

	/** A shape from the grid and a picture picked for a preview cell; leaving saves what the lock screen reads. */
	@Test
	public void shapeAndPictureGoToPreviewAndLockScreen() throws Exception {
		Bitmap before = shot();
		GridView grid = (GridView) activity.findViewById(R.id.number_shape);
		// Tapping grid item 3 must store shape 3 both in prefs and in the live LockStyle, and the
		// preview must repaint.
		grid.getChildAt(3).findViewById(R.id.item_layout).performClick();
		assertEquals(3, prefs.getInt("PPICTURE_SHAPE", 0));
		assertEquals(3, LockStyle.getInstance(activity).pictureShape);
		assertFalse(before.sameAs(shot()));

		Point cell = cellCenter(3);
		// A down and an up on cell 3's centre in the preview start ACTION_PICK for a result.
		touch(preview, MotionEvent.ACTION_DOWN, cell.x, cell.y);
		touch(preview, MotionEvent.ACTION_UP, cell.x, cell.y);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(activity.getCacheDir(), "picked.png");
		// A 400 by 300 all-blue PNG is written to the cache directory, and the pick result will
		// point to it.
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the picker covers the editor, which saves the nine shaped pictures the lock screen draws
		controller.pause();
		for (int i = 1; i < 10; i++) {
			assertTrue(new File(LockerUtils.getPpInMaskPath(activity, String.valueOf(i))).length() > 0);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		controller.resume();
		// The picked picture is saved as a square of 1.5 × unitSize. With unitSize 100 that is 150
		// by 150, and its centre pixel (75, 75) is blue.
		int size = (int) (AppDisplayConfig.getInstance().unitSize * 1.5f);
		Bitmap saved = decode(LockerUtils.getPpInPath(activity, "3"));
		assertEquals(size, saved.getWidth());
		assertEquals(size, saved.getHeight());
		assertTrue(blue(saved.getPixel(size / 2, size / 2)));

		// Back finishes the editor after a short delay. Destroying it then stores style 4 and a
		// white border colour.
		activity.findViewById(R.id.back_layout).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(4, prefs.getInt("UNLOCK_STYLE", 0));
		assertEquals(Color.WHITE, prefs.getInt("PPICTURE_BORDER_COLOR", 0));
	}

	/** The nine cells are drawn; a draw that fails is retried through RetryHandler. */
	@Test
	public void previewDrawsNineCellsAndRetriesAFailedDraw() {
		Bitmap b = shot();
		// The centre of each of the nine cells is fully opaque, and the corner at (1, 1) outside
		// the cells is transparent.
		for (int i = 1; i < 10; i++) {
			Point p = cellCenter(i);
			assertEquals("cell " + i, 0xFF, Color.alpha(b.getPixel(p.x, p.y)));
		}
		assertEquals(0, Color.alpha(b.getPixel(1, 1)));
		// without pictures every cell's draw fails
		preview.clearCaches();
		b = shot();
		Point p = cellCenter(5);
		assertEquals(0, Color.alpha(b.getPixel(p.x, p.y)));
		assertFalse(preview.isDirty());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(60));
		assertTrue(preview.isDirty());
	}

	/** The border switch, its row and the two seek bars reach the preview, LockStyle and prefs. */
	@Test
	public void switchesAndSeekBarsDrivePreviewAndPrefs() {
		// The settings tab is opened and the main looper is idled before the seek bars are looked
		// up.
		activity.findViewById(R.id.tab_setting).performClick();
		shadowOf(getMainLooper()).idle();
		View alphaBar = activity.findViewById(R.id.border_alph);
		View scaleBar = activity.findViewById(R.id.scale);
		Bitmap before = shot();
		// Clicking show_border turns the border off in prefs, in LockStyle and in the preview, and
		// it disables the alpha bar.
		activity.findViewById(R.id.show_border).performClick();
		assertFalse(prefs.getBoolean("PPICTURE_SHOW_BORDER", true));
		assertFalse(LockStyle.getInstance(activity).pictureBorder);
		assertFalse(before.sameAs(shot()));
		// the alpha bar follows only while the border is shown
		assertFalse(alphaBar.isEnabled());
		// Dragging the disabled bar stores nothing, so the read still returns its default of 0.
		drag(alphaBar, false);
		assertEquals(0, prefs.getInt("PPICTURE_BORDER_ALPHA", 0));
		activity.findViewById(R.id.border_switch).performClick();
		assertTrue(prefs.getBoolean("PPICTURE_SHOW_BORDER", false));
		assertTrue(alphaBar.isEnabled());
		before = shot();
		// With the border on, a drag to the left end stores 55 in both prefs and LockStyle, and
		// the preview changes.
		drag(alphaBar, false);
		assertEquals(55, prefs.getInt("PPICTURE_BORDER_ALPHA", 0));
		assertEquals(55, LockStyle.getInstance(activity).pictureBorderAlpha);
		assertFalse(before.sameAs(shot()));

		before = shot();
		// Dragging the scale bar to its right end stores 1.3 as a float, and the preview changes.
		drag(scaleBar, true);
		assertEquals(1.3f, prefs.getFloat("PPICTURE_PICTURE_SCALE", 0), 0.001f);
		assertEquals(1.3f, LockStyle.getInstance(activity).pictureScale, 0.001f);
		assertFalse(before.sameAs(shot()));
	}
}
