/*
 * Base class for the lock-screen tests. Before each test it clears the app's singletons and resets
 * the in-memory call-log, SMS and contacts providers. After each test it stops background loops
 * through their static flags. Tests start LockScreenService, send screen broadcasts and find the
 * lock view among the window manager's views. They then act on its controls with synthetic
 * touches, drawn frames and simulated installed or foreground packages. The looper helpers let
 * work that background threads post run on the main thread before assertions.
 */
package com.galnonix.lockerdiy.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.service.LockScreenService;
import com.galnonix.lockerdiy.ui.SlideUnlockView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * What the lock-screen tests share: a fresh process state (the app's singletons and loop flags),
 * the service started as the home screen starts it, screen broadcasts, the overlay in the window
 * manager, touches on the real controls, and stand-in call-log, SMS and contacts providers.
 */
abstract class LockScreenHarness {
	Context app;
	ServiceController<LockScreenService> service;

	@Before
	public void freshProcess() throws Exception {
		app = LockerApplication.getInstance();
		// For each listed class, every static field whose type is that class itself is nulled, so
		// the next getInstance call builds a new instance instead of reusing the previous test's.
		for (String name : new String[]{"lockscreen.LockScreenManager", "receiver.ScreenStateMonitor",
				"receiver.PhoneStateMonitor", "receiver.BatteryMonitor", "util.AudioReturnScheduler",
				"util.AdManager", "util.CameraHelper", "util.ImageCache", "preference.PreferenceStore",
				"db.LockDatabase", "ui.AppDisplayConfig"}) {
			Class<?> c = Class.forName("com.galnonix.lockerdiy." + name);
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Dropping the reference makes db() create a new in-memory database, so rows never carry
		// over between tests.
		Provider.db = null;
		// All three authorities get separate Provider instances, but they share the one static
		// database.
		ShadowContentResolver.registerProviderInternal("call_log", new Provider());
		ShadowContentResolver.registerProviderInternal("sms", new Provider());
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new Provider());
	}

	@After
	public void stopLoops() throws Exception {
		// Each pair names a class and a static boolean that a background loop checks; setting it
		// false lets the loop end.
		for (String[] flag : new String[][]{{"util.CameraHelper", "running"}, {"util.LockerUtils", "clockReturnActive"},
				{"util.AudioReturnScheduler", "looping"}, {"util.GoogleLoginHelper", "running"}}) {
			Field f = Class.forName("com.galnonix.lockerdiy." + flag[0]).getDeclaredField(flag[1]);
			f.setAccessible(true);
			f.set(null, false);
		}
		// Without this pause a loop's last tick could land in the next test after its reset.
		Thread.sleep(300); // a loop's last tick lands before the next test
	}

	/** Starts LockScreenService as MainActivity does. */
	LockScreenService startService() {
		// startCommand(0, 1) passes flags 0 and start id 1, as a first start from MainActivity
		// would.
		service = Robolectric.buildService(LockScreenService.class,
				new Intent(app, LockScreenService.class)).create().startCommand(0, 1);
		idle();
		return service.get();
	}

	void screen(boolean on) {
		// Receivers registered with the application see this broadcast, and idle() runs whatever
		// they post.
		app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets a background return loop tick, then runs what it posted. */
	void waitForLoop(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle();
	}

	/** Runs what background threads post until the condition holds (or five seconds pass). */
	void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 50 times at 100 ms each, about five seconds. It returns quietly on
		// timeout, leaving the check to the caller's assert.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
			waitForLoop(100);
		}
	}

	/**
	 * Lets time pass frame by frame, drawing the lock view as the screen does, since scrolling views
	 * move as they are drawn and Robolectric draws no frames itself.
	 */
	void frames(long millis) {
		// A 720x1280 canvas is used for the draws; 16 ms steps give about 60 frames per second, so
		// frames(1600) draws 100 times.
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
		for (long t = 0; t < millis; t += 16) {
			idleFor(16);
			if (lockView() != null) {
				lockView().draw(canvas);
			}
		}
	}

	/** The lock views in the window manager (an activity's window is left out). */
	List<View> overlay() {
		List<View> views = new java.util.ArrayList<>();
		// Only SlideBaseView instances are kept, so any other window the manager holds is skipped.
		for (View v : ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v instanceof SlideBaseView) {
				views.add(v);
			}
		}
		return views;
	}

	SlideBaseView lockView() {
		List<View> views = overlay();
		// The view added last is taken as the current lock view.
		return views.isEmpty() ? null : (SlideBaseView) views.get(views.size() - 1);
	}

	<T extends View> T find(int id) {
		// The cast is unchecked, and with no lock view shown this throws a NullPointerException.
		return (T) lockView().findViewById(id);
	}

	/** A touch gesture on one view, in its own coordinates, from the first point to the last. */
	static void gesture(View view, float[][] points) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point is DOWN, the last is UP and the rest are MOVE; a single point gives
			// only DOWN, because i == 0 is tested first.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and are spaced 20 ms apart, so gesture speed comes
			// from the distance between points.
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, points[i][0], points[i][1], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	void slideToUnlock() {
		SlideUnlockView slide = find(R.id.slide_unlock_view);
		// The drag runs from just inside the left padding to the full width at mid height. The end
		// point is repeated so that UP lands where the last MOVE did.
		float y = slide.getHeight() / 2f, start = slide.getPaddingLeft() + 10, end = slide.getWidth();
		gesture(slide, new float[][]{{start, y}, {end / 2, y}, {end, y}, {end, y}});
		idle();
	}

	/** Draws cells (1..9, row by row) on the lock screen's pattern view. */
	void drawPattern(int... cells) {
		drawPattern((View) find(R.id.pattern_locker), cells);
	}

	/** Draws cells on a pattern view. */
	void drawPattern(View view, int... cells) {
		// The cell size comes from the shorter side, and the 3x3 grid is centred. Cell n sits in
		// column (n-1)%3 and row (n-1)/3: on a 300x300 view, cell 5 maps to (150,150) and cell 9
		// to (250,250).
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		float[][] points = new float[cells.length + 1][];
		for (int i = 0; i < cells.length; i++) {
			points[i] = new float[]{(view.getWidth() - 3 * cell) / 2 + ((cells[i] - 1) % 3 + 0.5f) * cell,
					(view.getHeight() - 3 * cell) / 2 + ((cells[i] - 1) / 3 + 0.5f) * cell};
		}
		// The last cell is repeated so the UP event adds no new point to the pattern.
		points[cells.length] = points[cells.length - 1];
		gesture(view, points);
		idle();
	}

	/** Puts a package in front, as getRunningAppProcesses reports it, after the app's own service process. */
	void foreground(String pkg) {
		// The app's own process is listed first at service importance, so the given package is the
		// only foreground process the activity manager reports.
		ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 2, new String[]{app.getPackageName()});
		self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[]{pkg});
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(self, info));
	}

	/** Installs a package with one activity answering the action (and the home category if asked). */
	void install(String pkg, String action, String category) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(0xFF4CAF50));
		if (action != null) {
			// The launchable activity is always named pkg + ".Main", with the DEFAULT category
			// plus the one asked for, so implicit intents for that action resolve to it.
			android.content.ComponentName c = new android.content.ComponentName(pkg, pkg + ".Main");
			android.content.IntentFilter filter = new android.content.IntentFilter(action);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addCategory(category);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
		}
	}

	/** The call log, SMS inbox and contacts, one table each, with the providers' column names. */
	static class Provider extends ContentProvider {
		/**
		 * The database is static, shared by every registered provider and recreated by db() when
		 * needed.
		 */
		static SQLiteDatabase db;

		static String table(Uri uri) {
			// Any authority other than call_log or sms maps to the contacts table.
			return uri.getAuthority().equals("call_log") ? "calls" : uri.getAuthority().equals("sms") ? "sms" : "contacts";
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Contact lookups ignore the selection and match number against the URI's last path
			// segment, the way a phone lookup URI carries the number.
			if (table(uri).equals("contacts")) {
				return db().query("contacts", projection, "number = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
			}
			return db().query(table(uri), projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The inserted row id is appended to the URI, as the real providers return it.
			return android.content.ContentUris.withAppendedId(uri, db().insert(table(uri), null, values));
		}

		/**
		 * This method is synchronized because background threads may query while a test inserts.
		 * The database is in memory and is rebuilt with its three tables whenever it is null or
		 * closed.
		 */
		static synchronized SQLiteDatabase db() {
			if (db == null || !db.isOpen()) {
				db = SQLiteDatabase.create(null);
				db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, new INTEGER)");
				db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER)");
				db.execSQL("CREATE TABLE contacts (number TEXT, display_name TEXT)");
			}
			return db;
		}

		@Override
		public String getType(Uri uri) {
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
