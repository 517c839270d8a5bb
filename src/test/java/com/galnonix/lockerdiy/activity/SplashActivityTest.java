/*
 * Launches the splash screen with the launcher intent and checks what it records on first launch
 * and on an upgrade. It also checks the one-time settings migration, the delayed hand-off to
 * MainActivity, and how the theme-package extras are turned into background and grid picture
 * files. Two stores are read side by side: PrefsStore holds the install bookkeeping and
 * Preferences holds the user settings. Because some work finishes on background threads, the tests
 * poll and drain the main looper before asserting.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ImageView;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.prefs.DisplayPrefs;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * Both stores are built on the application context, so they see the same data the activity
	 * writes through its own context.
	 */
	private final PrefsStore prefs = new PrefsStore(LockerApplication.getAppContext());
	private final Preferences settings = new Preferences(LockerApplication.getAppContext());

	private static ActivityController<SplashActivity> launch(Intent extras) {
		// The intent has the launcher's action and category, the same one the home screen sends.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.galnonix.lockerdiy", SplashActivity.class.getName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(SplashActivity.class, intent).setup();
	}

	/**
	 * The loop polls up to 300 times with a 10 ms sleep, about three seconds in all. The sleep
	 * lets background threads progress, and the idle runs whatever they posted. On timeout it
	 * returns quietly, so callers assert afterwards.
	 */
	static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** First launch shows the splash, records install state, migrates once, then opens MainActivity. */
	@Test
	public void firstLaunchRecordsStateThenOpensMain() throws Exception {
		// PLAY_UNLOCK_SOUND set to true is the old value that the migration turns into UNLOCK_RING
		// "1".
		settings.putBoolean("PLAY_UNLOCK_SOUND", true);
		SplashActivity splash = launch(null).get();
		ImageView image = splash.findViewById(R.id.splash_image);
		idleUntil(() -> image.getDrawable() != null);
		assertNotNull("splash image shown", image.getDrawable());
		assertTrue(new DisplayPrefs(splash).getInt("SCREEN_WIDTH", 0) > 0);
		// 114 is the version code this launch is expected to record.
		assertEquals(114, prefs.getInt("VERSION_CODE", 0));
		assertTrue(prefs.getLong("UPDATE_TIME", 0) > 0);
		// After the first launch, THIRD_INSTALL reads false, which marks the migration as done so
		// later launches skip it.
		assertFalse(prefs.getBoolean("THIRD_INSTALL", true));
		assertEquals("1", settings.getString("UNLOCK_RING", null));
		assertEquals(splash.getString(R.string.show_sound_default_summary_default),
				settings.getString("SYSTEM_RING_DEFAULT_SUMMARY", null));
		// Nothing may start before the delay; idling 1100 ms then lets the delayed start to
		// MainActivity run.
		assertNull("nothing before the delay", shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** Upgrade bookkeeping: only a higher version code counts; the migration runs once; a closed splash opens nothing. */
	@Test
	public void upgradeAndMigrationRules() {
		// These writes mimic a previous install whose stored version, 200, is higher than the 114
		// this build records.
		prefs.put("FIRST_INSTALL", false);
		prefs.put("VERSION_CODE", 200);
		prefs.put("THIRD_INSTALL", false);
		settings.putBoolean("PLAY_UNLOCK_SOUND", true);
		ActivityController<SplashActivity> same = launch(null);
		// 200 is not below 114, so nothing is overwritten and active_locker_preference is not set.
		assertEquals("a lower code is no upgrade", 200, prefs.getInt("VERSION_CODE", 0));
		assertFalse(settings.getBoolean("active_locker_preference", false));
		// THIRD_INSTALL is already false, so PLAY_UNLOCK_SOUND true is left unmigrated and
		// UNLOCK_RING stays unset.
		assertNull("migration ran only once", settings.getString("UNLOCK_RING", null));
		// A splash finished before its delay has passed must not start MainActivity when the delay
		// runs out.
		same.get().finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNull(shadowOf(same.get()).getNextStartedActivity());

		// 100 is below 114, so this launch counts as an upgrade: it stores 114 and turns
		// active_locker_preference on.
		prefs.put("VERSION_CODE", 100);
		launch(null);
		assertEquals(114, prefs.getInt("VERSION_CODE", 0));
		assertTrue(settings.getBoolean("active_locker_preference", false));
	}

	/** A theme package's drawables become the lock-screen background, the selected wallpaper and grid pictures. */
	@Test
	public void themePackageBitmapBecomesBackground() throws Exception {
		// The extras name drawables inside the given package. SEVEN names one that does not exist,
		// so it shows whether a missing picture is skipped rather than failing the rest.
		Intent extras = new Intent().putExtra("EXTRA_INTENT_FROM", "THEME")
				.putExtra("PACKAGE_NAME", "com.galnonix.lockerdiy").putExtra("BACKGROUND_BITMAP_PATH", "icon")
				.putExtra("PICTURE_BITMAP_PATH_TWO", "android_mms").putExtra("PICTURE_BITMAP_PATH_FIVE", "picture_add")
				.putExtra("PICTURE_BITMAP_PATH_SEVEN", "no_such_picture");
		SplashActivity splash = launch(extras).get();
		// The pictures are written through posted work, so the looper is drained before the files
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		// the pictures it names become the grid's pictures 2 and 5; a missing one is skipped
		assertEquals(BitmapFactory.decodeResource(splash.getResources(), R.drawable.android_mms).getWidth(),
				BitmapFactory.decodeFile(LockerUtils.getPpInPath(splash, "2")).getWidth());
		assertTrue(new File(LockerUtils.getPpInPath(splash, "5")).exists());
		assertFalse(new File(LockerUtils.getPpInPath(splash, "7")).exists());
		File background = new File(LockerUtils.getBackgroundPath(splash));
		assertTrue(background.exists());
		assertEquals(BitmapFactory.decodeResource(splash.getResources(), R.drawable.icon).getWidth(),
				BitmapFactory.decodeFile(background.getPath()).getWidth());
		int index = prefs.getInt("CURRENT_BACKGROUND_INDEX", 0);
		assertTrue("a picture after the bundled default", index > 0);
		// The saved background index and the LockStyle singleton must agree, so the lock screen
		// shows the new picture without a restart.
		assertEquals(index, LockStyle.getInstance(splash).backgroundIndex);
		assertTrue(shadowOf(LockerApplication.getInstance()).getBroadcastIntents().stream()
				.anyMatch(i -> "ACTION_CHANGE_WALLPAPER_PATTERNPHOTO".equals(i.getAction())));

		// a drawable the package lacks applies nothing
		background.delete();
		// This relaunch copies the same extras but points the background at a missing drawable;
		// because the old file was deleted first, its absence proves nothing new was written.
		launch(new Intent(extras).putExtra("BACKGROUND_BITMAP_PATH", "no_such_picture"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(background.exists());
	}
}
