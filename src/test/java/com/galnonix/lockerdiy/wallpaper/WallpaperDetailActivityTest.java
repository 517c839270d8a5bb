/*
 * Exercises the detail screen that the online grid opens. It covers paging with the arrows, the
 * overlay, downloading, applying and sharing. Each test serves a few 90x160 images and opens the
 * detail screen through the chooser with openDetail. That helper pauses the chooser first and
 * waits until the image has loaded, so the buttons are ready. Applying and downloading are checked
 * through the files, the stored index, the broadcast and both screens' results.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen, opened from the online grid: paging, download, apply and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperDetailActivityTest extends WallpaperTestSupport {

	@Test
	public void pagesThroughTheListWithTheOverlay() throws Exception {
		serve(4);
		WallpaperDetailActivity detail = openDetail(openChooser(), 1);
		ViewPager pager = detail.findViewById(R.id.wallpaper_pager);
		assertEquals(1, pager.getCurrentItem());
		// Pages are looked up by a view id equal to their position.
		View page = pager.findViewById(1);
		assertNotNull(((android.widget.ImageView) page.findViewById(R.id.item_iv)).getDrawable());
		// The progress view must be gone, because openDetail already waited for the image to load.
		assertEquals(View.GONE, page.findViewById(R.id.item_progress).getVisibility());

		detail.findViewById(R.id.wallpaper_right).performClick();
		assertEquals(2, pager.getCurrentItem());
		// The right arrow moves the pager by one page, and currentPosition follows it.
		assertEquals(2, detail.currentPosition);
		detail.findViewById(R.id.wallpaper_left).performClick();
		detail.findViewById(R.id.wallpaper_left).performClick();
		assertEquals(0, pager.getCurrentItem());
		// Two clicks back reach page 0, where the left arrow is hidden.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.wallpaper_left).getVisibility());

		assertEquals(View.VISIBLE, detail.animationView.getVisibility());
		// The overlay shows on opening and hides once 3 seconds have passed on the looper clock.
		idleFor(3000);
		assertEquals(View.INVISIBLE, detail.animationView.getVisibility());
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart count as a tap, which brings the overlay
		// and the calendar back.
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals(View.VISIBLE, detail.animationView.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.wallpaper_calendar).getVisibility());

		detail.findViewById(R.id.title_tv).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void downloadWritesBothFilesCountsTheRecordAndTellsTheLocalList() throws Exception {
		serve(3);
		ActivityController<WallpaperActivity> chooser = openChooser();
		LocalWallpaperFragment local = chooser.get().localFragment;
		// The local list's size is taken before the download, so exactly one new entry can be
		// checked.
		int before = local.adapter.getCount();
		WallpaperDetailActivity detail = openDetail(chooser, 0);
		String url = ((WallpaperItem) detail.wallpapers.get(0)).imageUrl;

		detail.downloadButton.performClick();
		// The success toast is the signal that the download and both file writes are done.
		waitFor("the download", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(detail.getString(R.string.wallpaper_download_succeed), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, detail.downloadButton.getVisibility());
		String full = WallpaperPaths.getDownloadFilePath(detail, url);
		String thumb = WallpaperPaths.getSmallFilePath(detail, url);
		// The full image is saved unscaled at the served width of 90.
		assertEquals(90, BitmapFactory.decodeFile(full).getWidth());
		assertNotNull(BitmapFactory.decodeFile(thumb));
		assertTrue(local.paths.contains(thumb));
		assertEquals(before + 1, local.adapter.getCount());
		// Position 0 is w00, the newest file. The server's list must now count one download for it
		// with the hot label.
		waitFor("the record", () -> listPage(1).contains("\"title\":\"w00\",\"download\":1,\"label\":\"hot\""));

		// Applying a saved wallpaper downloads nothing again: both screens close at once.
		detail.applyButton.performClick();
		// Once the image is saved, apply finishes the detail screen within the click, with no
		// waiting.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		idleFor(100);
		// The chooser closes only after the looper has delivered the detail screen's result.
		assertTrue(chooser.get().isFinishing());
		assertArrayEquals(Files.readAllBytes(new File(full).toPath()), background());
	}

	@Test
	public void applySetsTheBackgroundAndClosesBothScreens() throws Exception {
		serve(3);
		ActivityController<WallpaperActivity> chooser = openChooser();
		WallpaperDetailActivity detail = openDetail(chooser, 2);
		String url = ((WallpaperItem) detail.wallpapers.get(2)).imageUrl;

		detail.applyButton.performClick();
		// This wallpaper was not downloaded yet, so apply fetches it first and the screen closes
		// later.
		waitFor("the detail screen to close", detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		idleFor(100);
		WallpaperActivity activity = chooser.get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertArrayEquals(Files.readAllBytes(new File(WallpaperPaths.getDownloadFilePath(detail, url)).toPath()),
				background());
		int index = activity.localFragment.paths.indexOf(WallpaperPaths.getSmallFilePath(detail, url));
		// The new entry lies after the default at 0, and its position is what gets stored as the
		// background index.
		assertTrue(index >= 1);
		assertEquals(index, new PrefsStore(activity).getInt("CURRENT_BACKGROUND_INDEX", 0));
		Application app = RuntimeEnvironment.getApplication();
		// Applying also sends the ACTION_CHANGE_WALLPAPER_PATTERNPHOTO broadcast.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(intent -> "ACTION_CHANGE_WALLPAPER_PATTERNPHOTO".equals(intent.getAction())));
	}

	@Test
	public void shareSendsTheShownImageToEachTarget() throws Exception {
		serve(2);
		WallpaperDetailActivity detail = openDetail(openChooser(), 0);
		detail.shareButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no packages installed, one target's button is hidden while the last target's stays
		// visible.
		assertEquals(View.GONE, dialog.findViewById(R.id.share_whatsapp).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.share_facebook).getVisibility());
		dialog.dismiss();

		int[] targets = { R.id.share_message, R.id.share_whatsapp, R.id.share_line, R.id.share_talk,
				R.id.share_weixin, R.id.share_facebook };
		// Each target id is paired by position with the package its share intent must name.
		String[] packages = { "com.facebook.orca", "com.whatsapp", "jp.naver.line.android", "com.kakao.talk",
				"com.tencent.mm", "com.facebook.katana" };
		// Only the first five packages are installed. The last target is expected to work without
		// its package installed, since its button shows even then.
		for (int i = 0; i < 5; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = packages[i];
			shadowOf(detail.getPackageManager()).installPackage(info);
		}
		for (int i = 0; i < targets.length; i++) {
			detail.shareButton.performClick();
			dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(targets[i]).performClick();
			// Choosing a target dismisses the dialog and starts ACTION_SEND to the paired package.
			assertFalse(dialog.isShowing());
			Intent sent = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(packages[i], sent.getPackage());
			Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals(LockerUtils.getSharePhotoPath(), image.getPath());
			// The shared stream is a file at the share photo path, holding the shown 90-wide
			// image.
			assertEquals(90, BitmapFactory.decodeFile(image.getPath()).getWidth());
		}
	}

	/**
	 * Reads the current background file's bytes, to compare with the image that should have been
	 * applied.
	 */
	private static byte[] background() throws Exception {
		return Files.readAllBytes(new File(LockerUtils.getBackgroundPath(RuntimeEnvironment.getApplication())).toPath());
	}
}
