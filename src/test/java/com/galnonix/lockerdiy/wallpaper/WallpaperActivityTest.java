/*
 * Drives the wallpaper chooser as the home screen opens it: its tabs, selection, delete mode, the
 * dialogs behind its buttons, and the crop of camera and gallery pictures. Saved wallpapers are
 * planted on disk as a full image plus a same-named thumbnail. The chooser lists the bundled
 * default at position 0, followed by the saved thumbnails. A selection is only written to the
 * background file and the stored index when the screen is left. A picked picture goes through
 * CropBackgroundActivity and comes back as a new local entry.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.custom.CropBackgroundActivity;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.ui.TabPageIndicator;
import com.galnonix.lockerdiy.util.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chooser as the home screen opens it, its local tab and the crop of picked pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperActivityTest extends WallpaperTestSupport {

	@Test
	public void tabsOpenOnLocalAndTheDeleteMenuShowsOnlyThere() {
		WallpaperActivity chooser = openChooser().get();
		TabPageIndicator tabs = chooser.findViewById(R.id.indicator);
		// There are two tabs, online first and local second. The chooser opens on the local tab,
		// index 1.
		assertEquals(2, tabs.getChildCount());
		assertEquals(chooser.getString(R.string.wallpaper_live), ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(chooser.getString(R.string.wallpaper_local), ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals(1, chooser.pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());

		tabs.getChildAt(0).performClick();
		// Lets the pager's page change finish before the current item and the delete menu are
		// checked.
		idleFor(500);
		assertEquals(0, chooser.pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
		// The delete menu belongs to the local tab only: it is hidden on the online tab and shown
		// again on return.
		assertEquals(View.GONE, chooser.deleteLayout.getVisibility());
		tabs.getChildAt(1).performClick();
		idleFor(500);
		assertEquals(View.VISIBLE, chooser.deleteLayout.getVisibility());
	}

	@Test
	public void deleteMenuTogglesMarksAndADeleteMarkRemovesTheFile() throws Exception {
		saveLocal("background_a.jpg", Color.RED);
		saveLocal("background_b.jpg", Color.GREEN);
		WallpaperActivity chooser = openChooser().get();
		GridView grid = chooser.findViewById(R.id.default_grid);
		// The grid holds the bundled default plus the two saved wallpapers.
		assertEquals(3, grid.getCount());
		// This first pass only selects position 2 and leaves by the back key, which stores index
		// 2.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleFor(100);

		chooser = openChooser().get();
		grid = chooser.findViewById(R.id.default_grid);
		File first = new File((String) grid.getItemAtPosition(1));
		Object selected = grid.getItemAtPosition(2);
		// The first click enters delete mode. The icon becomes background_ok, and a delete mark
		// shows on every saved item but never on the default at 0.
		chooser.deleteButton.performClick();
		assertEquals(R.drawable.background_ok, shadowOf(chooser.deleteButton.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.delete_image).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.delete_image).getVisibility());

		// one listed before the selected one: the selection moves with its file and is stored on leaving
		grid.getChildAt(1).findViewById(R.id.delete_image).performClick();
		// Gives the removal time to finish on the main looper before the files and the grid are
		// checked.
		idleFor(1000);
		assertFalse(first.exists());
		assertFalse(new File(WallpaperPaths.getDownloadDir(chooser), first.getName()).exists());
		// Removing an item above the selection shifts the list up by one, and the selection
		// follows its file from 2 to 1.
		assertEquals(selected, grid.getItemAtPosition(1));
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleFor(100);
		// The stored index follows that shift, so it goes from 2 to 1 once the screen is left.
		assertEquals(1, new PrefsStore(chooser).getInt("CURRENT_BACKGROUND_INDEX", 0));

		// the selected one: the default takes its place
		chooser = openChooser().get();
		grid = chooser.findViewById(R.id.default_grid);
		chooser.deleteButton.performClick();
		// Position 1 is now the selected wallpaper itself.
		grid.getChildAt(1).findViewById(R.id.delete_image).performClick();
		idleFor(1000);
		// Only the default is left. The selection falls back to index 0 and is marked changed, so
		// leaving applies the default.
		assertEquals(1, grid.getCount());
		assertEquals(0, chooser.localFragment.lockSettings.backgroundIndex);
		assertTrue(chooser.localFragment.lockSettings.backgroundChanged);

		// A second click leaves delete mode: the icon returns to background_edit and the marks are
		// hidden.
		chooser.deleteButton.performClick();
		assertEquals(R.drawable.background_edit, shadowOf(chooser.deleteButton.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.delete_image).getVisibility());
	}

	@Test
	public void aTapSelectsAndLeavingByBackKeyOrTitleBarCommits() throws Exception {
		File full = saveLocal("background_a.jpg", Color.RED);
		WallpaperActivity chooser = openChooser().get();
		GridView grid = chooser.findViewById(R.id.default_grid);
		// The default is listed as an assets path and is shown as selected because the stored
		// index starts at 0.
		assertEquals("assets/wallpaper/default_wallpaper2.jpg", grid.getItemAtPosition(0));
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.select_image).getVisibility());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.select_image).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.select_image).getVisibility());
		File background = new File(LockerUtils.getBackgroundPath(chooser));
		// Tapping only moves the select mark. The background file must not yet hold the picked
		// image's bytes.
		assertFalse("not before leaving", background.exists()
				&& Arrays.equals(Files.readAllBytes(full.toPath()), Files.readAllBytes(background.toPath())));

		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleFor(100);
		// Leaving by the back key copies the full image, not its thumbnail, to the background
		// path. It also finishes with RESULT_OK and stores index 1.
		assertArrayEquals(Files.readAllBytes(full.toPath()), Files.readAllBytes(background.toPath()));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(1, new PrefsStore(chooser).getInt("CURRENT_BACKGROUND_INDEX", 0));

		WallpaperActivity again = openChooser().get();
		grid = again.findViewById(R.id.default_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Leaving through the title bar commits as well. For the bundled default only the width is
		// compared, not the file bytes.
		again.findViewById(R.id.back_layout).performClick();
		idleFor(100);
		assertTrue(again.isFinishing());
		Bitmap applied = BitmapFactory.decodeFile(background.getPath());
		Bitmap bundled = BitmapFactory.decodeStream(again.getAssets().open("wallpaper/default_wallpaper2.jpg"));
		assertEquals(bundled.getWidth(), applied.getWidth());
		// The fallback of 1 makes a missing key fail, so index 0 must really have been stored.
		assertEquals(0, new PrefsStore(again).getInt("CURRENT_BACKGROUND_INDEX", 1));
	}

	@Test
	public void fabButtonsOpenTheRecommendDialog() {
		WallpaperActivity chooser = openChooser().get();
		chooser.findViewById(R.id.select_camera).performClick();
		// The camera button shows a dialog that contains a download view.
		Dialog camera = ShadowDialog.getLatestDialog();
		assertTrue(camera.isShowing());
		assertTrue(camera.findViewById(R.id.download) != null);
		camera.dismiss();
		chooser.findViewById(R.id.select_photo).performClick();
		// The photo button opens a separate dialog instance, not the one just dismissed.
		assertNotSame(camera, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void picturesFromCameraAndGalleryAreCroppedToTheScreenAndApplied() throws Exception {
		WallpaperActivity chooser = openChooser().get();
		writeJpeg(new File(LockerUtils.getTempPhotoPath()), 400, 400, Color.BLUE);
		// The screen is 720x1280 pixels (360x640 dp at xhdpi), a 9:16 ratio. A 400x400 camera
		// picture keeps its height of 400 and is cut to 400 * 9 / 16 = 225 wide.
		crop(chooser, 17, null, "EXTRA_IMAGE_FROM_CAMERA", 225, 400);

		File picked = temp.newFile("picked.jpg");
		writeJpeg(picked, 800, 200, Color.GREEN);
		Media.picture = picked.getPath();
		// Registers the stub under the media authority, so the content URI below resolves to the
		// picked file.
		Robolectric.setupContentProvider(Media.class, "media");
		// An 800x200 gallery picture keeps its height of 200 and gets 200 * 9 / 16 = 112.5,
		// truncated to 112, as its width.
		crop(chooser, 16, new Intent().setData(Uri.parse("content://media/external/images/media/7")),
				"EXTRA_IMAGE_FROM_GALLERY", 112, 200);
	}

	/** Hands a pick to the chooser, runs the crop it starts, returns the result and checks the background. */
	private static void crop(WallpaperActivity chooser, int request, Intent data, String from, int width, int height) {
		// The chooser must answer a successful pick by starting the crop with request code 32 and
		// an EXTRA_IMAGE_FROM naming the source.
		chooser.onActivityResult(request, Activity.RESULT_OK, data);
		ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(32, started.requestCode);
		assertEquals(from, started.intent.getStringExtra("EXTRA_IMAGE_FROM"));
		// setup runs the crop screen through its whole start-up. The test expects it to have
		// finished with RESULT_OK by then, without any input.
		Activity crop = Robolectric.buildActivity(CropBackgroundActivity.class, started.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		// Feeding the crop result back must add its final_path to the local list and write a
		// background of the expected size. The chooser must stay open.
		shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, result);
		idleFor(100);
		assertTrue(chooser.localFragment.paths.contains(result.getStringExtra("final_path")));
		Bitmap background = BitmapFactory.decodeFile(LockerUtils.getBackgroundPath(chooser));
		assertEquals(width, background.getWidth());
		assertEquals(height, background.getHeight());
		assertFalse(chooser.isFinishing());
	}

	/** A saved wallpaper as a download leaves it: the full image and its thumbnail. */
	private static File saveLocal(String name, int color) throws Exception {
		// Both files share a 9:16 ratio: a 90x160 full image in the download directory and an
		// 18x32 thumbnail in the small background directory.
		File full = new File(WallpaperPaths.getDownloadDir(RuntimeEnvironment.getApplication()), name);
		writeJpeg(full, 90, 160, color);
		writeJpeg(new File(WallpaperPaths.getSmallBackgroundDir(RuntimeEnvironment.getApplication()), name), 18, 32, color);
		return full;
	}

	/** The media store with one picture, for the gallery pick. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric constructs the provider itself. The test must set this before
		 * calling setupContentProvider.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers every query with one row holding only the picture path. This assumes the
			// caller asks for a single column, since the row has exactly one value.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
