/*
 * Launches SplashActivity, which starts background workers on external storage. The test waits for
 * them by polling, since they run off the main thread. It expects the cache folder to be removed
 * and a background_ thumbnail in the small download directory to be copied to the small background
 * directory. A full image in the background directory is expected to be copied to the download
 * directory. loadWallpaperList must then list the copied thumbnail.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import com.galnonix.lockerdiy.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The storage workers the launch starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperPathsTest extends WallpaperTestSupport {

	@Test
	public void launchClearsTheCacheAndGathersSavedWallpapers() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File cached = new File(Environment.getExternalStorageDirectory(), "diylocker/catch/old.jpg");
		writeJpeg(cached, 8, 8, Color.BLACK);
		File thumb = new File(WallpaperPaths.getSmallDownloadDir(app), "background_a.jpg");
		writeJpeg(thumb, 18, 32, Color.RED);
		File other = new File(WallpaperPaths.getSmallDownloadDir(app), "other.jpg");
		writeJpeg(other, 18, 32, Color.RED);
		File full = new File(WallpaperPaths.getBackgroundDir(app), "background_b.jpg");
		writeJpeg(full, 90, 160, Color.GREEN);

		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		File thumbCopy = new File(WallpaperPaths.getSmallBackgroundDir(app), thumb.getName());
		File fullCopy = new File(WallpaperPaths.getDownloadDir(app), full.getName());
		// All three effects are polled together, because the workers may finish in any order.
		waitFor("the workers", () -> !cached.getParentFile().exists() && same(thumb, thumbCopy) && same(full, fullCopy));
		assertFalse(new File(WallpaperPaths.getSmallBackgroundDir(app), other.getName()).exists());

		ArrayList list = new ArrayList();
		// The list gathered from disk must include the copied thumbnail's path.
		WallpaperPaths.loadWallpaperList(list, app);
		assertTrue(list.contains(thumbCopy.getPath()));
	}

	/**
	 * True only if b exists and holds exactly a's bytes; a must exist or reading it throws.
	 */
	private static boolean same(File a, File b) throws Exception {
		return b.exists() && Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
	}
}
