/*
 * Shared fixture for the wallpaper tests. Before each test it mounts external storage and resets
 * the static caches and the lock style selection, since these persist between tests in one JVM.
 * serve writes dated JPEGs into a temporary folder and starts the list server on its fixed port,
 * and stopServer shuts it down after the test. openChooser and openDetail reach the screens
 * through the same clicks and start intents the app uses. waitFor runs the main looper together
 * with real time, for answers that come back from other threads.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.MainActivity;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.stubs.WallpaperListServer;
import com.galnonix.lockerdiy.util.ToastHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the wallpaper tests share: a folder of JPEGs served by the list server on its port, external
 * storage mounted as on a device, and the chooser opened as the home screen opens it.
 */
abstract class WallpaperTestSupport {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * The folder being served; it is set only by serve.
	 */
	File folder;
	/**
	 * Null until serve runs, and a test may stop and null it itself, so stopServer checks for
	 * null.
	 */
	WallpaperListServer server;

	@Before
	public void mountAndClear() {
		// Path helpers then resolve to writable external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LockerApplication.wallpaperCache.clear();
		LockerApplication.wallpaperGridState = null;
		// The shared LockStyle instance keeps the selection across tests, so it is set back to the
		// default and marked unchanged.
		LockStyle style = LockStyle.getInstance(RuntimeEnvironment.getApplication());
		style.backgroundIndex = 0;
		style.backgroundChanged = false;
		// The toast throttle keeps its last time across tests, and Robolectric's clock restarts in each.
		ReflectionHelpers.setStaticField(ToastHelper.class, "lastToastTime", Long.MIN_VALUE / 2);
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	/** Writes count JPEGs of 90x160, each a colour of its own, the first the newest, and serves them. */
	void serve(int count) throws Exception {
		// TemporaryFolder.newFolder throws if the folder already exists, so serve can run only
		// once per test.
		folder = temp.newFolder("images");
		for (int i = 0; i < count; i++) {
			// Names run w00, w01 and so on in list order.
			File file = new File(folder, String.format("w%02d.jpg", i));
			// Red grows and green shrinks by 10 per file. The channels stay within 0 to 255 up to
			// i = 25, so count must not exceed 26.
			writeJpeg(file, 90, 160, Color.rgb(10 * i, 255 - 10 * i, 128));
			// Each file is one minute older than the one before, making w00 the newest.
			file.setLastModified(1_700_000_000_000L - i * 60_000L);
		}
		// The port is fixed because record and listPage reach the server on that same port.
		server = new WallpaperListServer(folder, WallpaperListServer.PORT);
		server.start();
	}

	static void writeJpeg(File file, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// Creates the parent directories first, since targets sit in nested storage folders.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** Starts the home screen, clicks its wallpaper tile and starts the screen it asks for. */
	static ActivityController<WallpaperActivity> openChooser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wallpaper tile starts the chooser for a result. The idle gives the click's work time
		// to run before the intent is read.
		main.findViewById(R.id.select_image).performClick();
		idleFor(100);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		// setup runs the chooser through create, start and resume, with the intent the home screen
		// built.
		return Robolectric.buildActivity(WallpaperActivity.class, intent).setup();
	}

	static WallpaperLiveFragment live(WallpaperActivity chooser) {
		// Tab 0 of the pager is the online fragment.
		return (WallpaperLiveFragment) ((FragmentPagerAdapter) chooser.pager.getAdapter()).getItem(0);
	}

	/**
	 * Waits for the first page, clicks the grid item at position (in the first two rows), and starts
	 * the detail screen it asks for once the chooser has paused, as Android does.
	 */
	static WallpaperDetailActivity openDetail(ActivityController<WallpaperActivity> chooser, int position)
			throws Exception {
		WallpaperLiveFragment live = live(chooser.get());
		waitFor("the first page", () -> live.adapter.getCount() > position);
		// Rows hold two cells, so position 3 is row 1, cell 1.
		ViewGroup row = (ViewGroup) ((ViewGroup) live.getView().findViewById(R.id.staggeredGridView)).getChildAt(position / 2);
		row.getChildAt(position % 2).performClick();
		ShadowActivity.IntentForResult started = shadowOf(chooser.get()).getNextStartedActivityForResult();
		// The grid must start the detail screen with request code 64 and pass the clicked
		// position.
		assertEquals(64, started.requestCode);
		assertEquals(position, started.intent.getIntExtra("position", -1));
		// The chooser is paused before the detail screen is created, matching the order Android
		// uses.
		chooser.pause();
		WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, started.intent)
				.setup().get();
		// The apply button turns enabled once the image has loaded, so callers may press buttons
		// at once.
		waitFor("the image", () -> detail.applyButton.isEnabled());
		return detail;
	}

	static void idleFor(long millis) {
		// Advances the main looper's clock by millis and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper and its clock until the condition holds: Volley and the loaders answer on it. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The limit is wall-clock time, because progress depends on real threads as well as the
		// looper.
		long end = System.currentTimeMillis() + 15_000;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Idling runs callbacks posted to the main looper, and the sleep gives worker threads
			// real time to post them.
			idleFor(20);
			Thread.sleep(20);
		}
	}

	/** Posts a download record of one image, as the app does after a download. */
	static void record(String image) throws Exception {
		// Posts the download record for the named image to the list server and expects a 200
		// answer.
		HttpURLConnection connection = (HttpURLConnection) new URL(
				"http://api.wallpapers.example:17209/record/download/" + image).openConnection();
		connection.setRequestMethod("POST");
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	/** The list page as the server sends it now. */
	static String listPage(int page) throws Exception {
		// Asks the list server for one page of 20 and returns its body decoded as UTF-8.
		try (InputStream in = new URL("http://api.wallpapers.example:17209/v1/diylocker/wallpaper/images?page="
				+ page + "&size=20").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
