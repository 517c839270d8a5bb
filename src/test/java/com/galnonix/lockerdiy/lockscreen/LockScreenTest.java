/*
 * Robolectric tests that drive the lock screen service from its start to its restart, using
 * helpers inherited from LockScreenHarness. Each test first writes its settings (PrefsStore,
 * Preferences, LockStyleStore) and then starts the service, because the lock view reads them when
 * it is built. After that, screen(false) and screen(true) stand in for the screen broadcasts.
 * Every outcome is read from the window overlay, the started intents or view state. Later phases
 * of a test depend on the lock view and started-activity queue that earlier phases left behind, so
 * the order of steps matters.
 */
package com.galnonix.lockerdiy.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.format.DateFormat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.MainActivity;
import com.galnonix.lockerdiy.activity.PasswordSettingActivity;
import com.galnonix.lockerdiy.activity.UpdateActivity;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.preference.PreferenceStore;
import com.galnonix.lockerdiy.service.LockScreenService;
import com.galnonix.lockerdiy.ui.FixedWidthScrollView;
import com.galnonix.lockerdiy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The lock screen from the service's start, through screen broadcasts, both styles, the
 * unlock, the camera, the return loops and the battery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenTest extends LockScreenHarness {

	/**
	 * Casts app to Application so that shadowOf returns the application shadow, which records
	 * registered receivers and the activities and services that were started.
	 */
	private Application application() {
		return (Application) app;
	}

	/** Receivers, the foreground notification and its tap, the daily ad alarm, the restart. */
	@Test
	public void serviceStartsAsTheHomeScreenStartsIt() throws Exception {
		// Started in a zone where 18:00 has passed: the first ad alarm is the next 18:00.
		TimeZone zone = TimeZone.getDefault();
		// Picks the last zone whose local hour is at least 19. For example, if a zone reads 20:30,
		// then today's 18:00 there has already passed, so the daily ad alarm must land on the next
		// day's 18:00. If no zone qualifies, the default stays unchanged.
		for (String id : TimeZone.getAvailableIDs()) {
			if (Calendar.getInstance(TimeZone.getTimeZone(id)).get(Calendar.HOUR_OF_DAY) >= 19) {
				TimeZone.setDefault(TimeZone.getTimeZone(id));
			}
		}
		LockScreenService s;
		// The default zone is restored in finally, so later tests never inherit the borrowed zone,
		// even when startService throws.
		try {
			s = startService();
		} finally {
			TimeZone.setDefault(zone);
		}
		// Both receivers must be registered by startService alone, with no screen event sent yet.
		assertTrue(shadowOf(application()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(shadowOf(application()).hasReceiverForIntent(new Intent("ACTION_UNLOCK_PATTERNPHOTO")));
		Notification notification = shadowOf(s).getLastForegroundNotification();
		assertEquals(R.layout.notification_bar, notification.contentView.getLayoutId());
		// The notification's PendingIntent keeps the intent it was built from. Resolving that
		// intent through the package manager proves a tap opens MainActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), app.getPackageManager()
				.resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Only one alarm is expected, so the next scheduled alarm is the ad alarm. It repeats
		// every INTERVAL_DAY, and its first trigger lies in the future.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertEquals("ACTION_LOCKSCREEN_AD", shadowOf(alarm.operation).getSavedIntent().getAction());
		// The alarm's ad row: the stand-in delivers no ad, so no row comes while it keeps asking.
		screen(false);
		alarm.operation.send();
		idleFor(10000);
		assertEquals(View.INVISIBLE, find(R.id.first_message_layout).getVisibility());

		// Destroying the service must both request its own restart (the next started service is
		// LockScreenService again) and cancel the daily ad alarm, which leaves no scheduled alarm.
		service.destroy();
		assertEquals(LockScreenService.class.getName(),
				shadowOf(application()).getNextStartedService().getComponent().getClassName());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	/** Slide style on screen off with the dismiss screen, its panel, greeting and blur, then slide to unlock. */
	@Test
	public void slideStyleShowsOnScreenOffAndSlidingUnlocks() throws Exception {
		Preferences settings = new Preferences(app);
		// An UNLOCK_RING of "1" turns on the unlock sound, which is checked against R.raw.unlocker
		// after slideToUnlock.
		settings.putString("UNLOCK_RING", "1");
		startService();
		screen(false);
		assertEquals(1, overlay().size());
		LockScreenSlide slide = (LockScreenSlide) lockView();
		assertEquals(1, slide.getChildCount());
		// Screen off also starts UpdateActivity. It is built from that same intent so that the
		// test can later check that unlocking finishes it.
		Intent dismiss = shadowOf(application()).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), dismiss.getComponent().getClassName());
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, dismiss).setup().get();
		screen(true);

		// The extra carries a string resource id, not text, and the greeting shows the resolved
		// string.
		app.sendBroadcast(new Intent("update_time").putExtra("update_time", R.string.good_evening));
		idle();
		assertEquals(app.getString(R.string.good_evening), ((TextView) find(R.id.plugin_hello_text)).getText().toString());
		// The greeting's reset refreshes the plugin; a style changed meanwhile replaces the centring.
		new PrefsStore(app).putInt("PLUGIN_STYLE", 2);
		// Five seconds let the greeting's reset run. It rebuilds the plugin under style 2, so the
		// calendar text carries ALIGN_PARENT_RIGHT, and the earlier CENTER_HORIZONTAL rule is 0,
		// meaning it is not set.
		idleFor(5000);
		int[] rules = ((RelativeLayout.LayoutParams) find(R.id.plugin_calendar_text).getLayoutParams()).getRules();
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] == 0);
		// The blur drawable is produced asynchronously, so the test polls for it instead of
		// asserting right away.
		waitUntil(() -> slide.blurView.getDrawable() != null);
		assertNotNull(slide.blurView.getDrawable());

		// The message panel: with a row in, dragging it down hides it and clears the blur, up brings both back.
		MessageInfo info = new MessageInfo();
		info.title = "Ann";
		info.body = "hello";
		info.key = "k";
		info.action = "com.android.mms";
		info.icon = app.getResources().getDrawable(R.drawable.android_mms);
		// The panel is dragged only after a row is shown, because a row must be visible for the
		// drag to act on.
		slide.showMessage(info);
		assertEquals(View.VISIBLE, find(R.id.first_message_layout).getVisibility());
		View layer = find(R.id.slidinglayer);
		float x = layer.getWidth() / 2f, h = layer.getHeight();
		// A downward drag ends at the layer's full height. After the settle frames, the panel's
		// translationY equals that height, so it is fully off, and the blur alpha is 0.
		gesture(layer, new float[][]{{x, 10}, {x, 60}, {x, h}, {x, h}});
		frames(300);
		assertEquals(h, find(R.id.message_layout).getTranslationY(), 0f);
		assertEquals(0f, slide.blurView.getAlpha(), 0f);
		// The mirrored upward drag returns translationY to 0 and restores the blur alpha to 1.
		gesture(layer, new float[][]{{x, h - 10}, {x, h - 60}, {x, 0}, {x, 0}});
		frames(300);
		assertEquals(0f, find(R.id.message_layout).getTranslationY(), 0f);
		assertEquals(1f, slide.blurView.getAlpha(), 0f);

		// Taken off the window and put back, it shows its pages again.
		WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// Removing the view and adding it back with its own layout params runs detach and attach,
		// and the pager must get its adapter again.
		windows.removeView(slide);
		windows.addView(slide, slide.getLayoutParams());
		idle();
		assertNotNull(((ViewPager) find(R.id.viewpager)).getAdapter());

		// Unlocking empties the overlay and finishes the dismiss activity built earlier. It also
		// plays the unlock sound enabled by UNLOCK_RING.
		slideToUnlock();
		assertTrue(overlay().isEmpty());
		assertTrue(update.isFinishing());
		assertTrue(((ShadowSoundPool) shadowOf(soundPool())).wasResourcePlayed(R.raw.unlocker));
		// The dismiss screen also goes on a touch or after four seconds.
		UpdateActivity touched = Robolectric.buildActivity(UpdateActivity.class, dismiss).setup().get();
		gesture(touched.getWindow().getDecorView(), new float[][]{{5, 5}, {5, 5}});
		assertTrue(touched.isFinishing());
		UpdateActivity timed = Robolectric.buildActivity(UpdateActivity.class, dismiss).setup().get();
		idleFor(4000);
		assertTrue(timed.isFinishing());
	}

	/**
	 * soundPool is a private field of the LockScreenManager singleton, so it is read by reflection
	 * to ask the SoundPool shadow what was played.
	 */
	private android.media.SoundPool soundPool() throws Exception {
		java.lang.reflect.Field f = LockScreenManager.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return (android.media.SoundPool) f.get(LockScreenManager.getInstance(app));
	}

	/** Style 4 without a pattern falls back to sliding; with one, only it unlocks. */
	@Test
	public void patternStyleUnlocksOnTheSavedPatternOnly() {
		// Style 4 with no saved pattern falls back to the slide view.
		new PrefsStore(app).putInt("UNLOCK_STYLE", 4);
		startService();
		screen(false);
		assertTrue(lockView() instanceof LockScreenSlide);
		slideToUnlock();
		new LockStyleStore(app).savePattern(Arrays.asList(1, 5, 9));
		// Turning the screen on and then off again rebuilds the lock view, so the newly saved
		// pattern switches it to LockScreenPPicture.
		screen(true);
		screen(false);
		assertTrue(lockView() instanceof LockScreenPPicture);
		assertEquals(2, ((FixedWidthScrollView) find(R.id.workspace)).getChildCount());
		// Four wrong patterns (1, 5, 6): before each one the question layout is still hidden, and
		// the lock view stays up. Only after the fourth failure does the question layout show.
		for (int i = 0; i < 4; i++) {
			assertEquals(View.INVISIBLE, find(R.id.password_question_layout).getVisibility());
			drawPattern(1, 5, 6);
			idleFor(200);
			assertEquals(1, overlay().size());
		}
		assertEquals(View.VISIBLE, find(R.id.password_question_layout).getVisibility());
		drawPattern(1, 5, 9);
		assertTrue(overlay().isEmpty());
	}

	/** The security question and the backup password (or the time) unlock, then the reset screen opens. */
	@Test
	public void fallbacksUnlockAndOpenTheResetScreen() {
		new PrefsStore(app).putInt("UNLOCK_STYLE", 4);
		new LockStyleStore(app).savePattern(Arrays.asList(1, 5, 9));
		Preferences settings = new Preferences(app);
		// Unlock position 2 shows confirm_questions[1]. The position therefore counts from 1, so
		// position 2 maps to array index 1.
		settings.setUnlockPosition(2);
		settings.setUnlockQuestion("blue");
		startService();
		screen(false);
		find(R.id.security_forget_button).performClick();
		assertEquals(View.VISIBLE, find(R.id.password_security_layout).getVisibility());
		assertEquals(app.getResources().getStringArray(R.array.confirm_questions)[1],
				((TextView) find(R.id.question_text)).getText().toString());
		((EditText) find(R.id.password_security_entry)).setText("red");
		find(R.id.security_ok_button).performClick();
		idle();
		assertEquals(app.getString(R.string.answer_wrong), ((TextView) find(R.id.password_security_notice)).getText().toString());
		((EditText) find(R.id.password_security_entry)).setText("blue");
		find(R.id.security_ok_button).performClick();
		idle();
		assertTrue(overlay().isEmpty());
		// Several activities have been started by now (the dismiss screen first), so the newest
		// one is taken and the rest are cleared.
		Intent reset = lastStarted();
		assertEquals(PasswordSettingActivity.class.getName(), reset.getComponent().getClassName());

		// A new pattern and a backup password set on that screen, then the time as the password.
		PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class, reset).setup().get();
		((EditText) screen.findViewById(R.id.backup_password)).setText("2468");
		// The same pattern is drawn twice, once to enter it and once to confirm it. Only then,
		// with the backup password filled in, does the screen finish.
		drawPattern(screen.findViewById(R.id.pattern_locker), 1, 5, 9);
		drawPattern(screen.findViewById(R.id.pattern_locker), 1, 5, 9);
		assertTrue(screen.isFinishing());
		// The same backup path is run with TIME_PASSCODE off and then on. Each pass rebuilds the
		// lock view so that it picks up the switch.
		for (boolean time : new boolean[]{false, true}) {
			new PrefsStore(app).putBoolean("TIME_PASSCODE", time);
			screen(true);
			screen(false);
			// Four wrong patterns bring up the backup password button.
			for (int i = 0; i < 4; i++) {
				drawPattern(3, 2);
				idleFor(200);
			}
			find(R.id.backup_password_button).performClick();
			// Cancel goes back to the choice of unlock methods. A second click on the backup
			// button then opens the password entry.
			find(R.id.cancel_button).performClick();
			assertEquals(View.VISIBLE, find(R.id.password_style_layout).getVisibility());
			find(R.id.backup_password_button).performClick();
			assertEquals(View.VISIBLE, find(R.id.password_layout).getVisibility());
			((EditText) find(R.id.password_entry)).setText("1357");
			find(R.id.positive_button).performClick();
			idle();
			assertEquals(app.getString(R.string.lockbackup_password_wrong), ((TextView) find(R.id.password_notice)).getText().toString());
			((EditText) find(R.id.password_entry)).setText(time
					? DateFormat.format(DateFormat.is24HourFormat(app) ? "kkmm" : "hhmm", Calendar.getInstance()).toString() : "2468");
			find(R.id.positive_button).performClick();
			idle();
			assertTrue(overlay().isEmpty());
		}
	}

	/** The activity started last (the shadow hands them out newest first); the rest are dropped. */
	private Intent lastStarted() {
		// The shadow hands out the newest activity first. Clearing the rest means a later call
		// sees only activities started after this one.
		Intent last = shadowOf(application()).getNextStartedActivity();
		shadowOf(application()).clearNextStartedActivities();
		return last;
	}

	/** The camera from the slide style, then the secure camera and its return loop on the pattern style. */
	@Test
	public void cameraClickStartsTheCameraAndItsLoopRelocks() throws Exception {
		startService();
		screen(false);
		// The slide style starts the plain still-image camera. After 600 ms the lock screen has
		// stepped aside.
		find(R.id.shortcut_camera).performClick();
		idle();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, lastStarted().getAction());
		idleFor(600);
		assertTrue(overlay().isEmpty());

		new PrefsStore(app).putInt("UNLOCK_STYLE", 4);
		new LockStyleStore(app).savePattern(Arrays.asList(1, 5, 9));
		// A package is installed that answers the secure camera action, so the pattern style can
		// start the secure camera.
		install("com.example.camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, Intent.CATEGORY_DEFAULT);
		screen(true);
		idleFor(200);
		screen(false);
		// The camera package is made the foreground app before the click, so the return loop sees
		// the camera in front.
		foreground("com.example.camera");
		find(R.id.shortcut_camera).performClick();
		idleFor(600);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, lastStarted().getAction());
		assertTrue(overlay().isEmpty());
		// While the camera stays in front, the loop keeps the overlay empty. Once the home package
		// is in front, the lock screen comes back.
		waitForLoop(1200);
		assertTrue(overlay().isEmpty());
		foreground("com.example.home");
		waitUntil(() -> overlay().size() == 1);
		assertEquals(1, overlay().size());
	}

	/** An alarm clock or a ringing call in front hides the lock screen until the loop sees it gone. */
	@Test
	public void clockAndAudioLoopsBringTheLockScreenBack() throws Exception {
		// A home package has to be installed so that putting it in front later counts as leaving
		// the clock.
		install("com.example.home", Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
		startService();
		screen(false);
		// With the clock package in front, turning the screen on hides the lock screen instead of
		// keeping it up.
		foreground("com.android.deskclock");
		screen(true);
		assertTrue(overlay().isEmpty());
		waitForLoop(400);
		assertTrue(overlay().isEmpty());
		foreground("com.example.home");
		waitUntil(() -> overlay().size() == 1);
		assertEquals(1, overlay().size());
		waitForLoop(300); // the clock loop's last broadcast lands before the call starts

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// MODE_RINGTONE stands for a ringing call. The lock screen steps aside while the mode
		// stays set and returns once it goes back to MODE_NORMAL.
		audio.setMode(AudioManager.MODE_RINGTONE);
		screen(false);
		screen(true);
		idleFor(200);
		assertTrue(overlay().isEmpty());
		audio.setMode(AudioManager.MODE_NORMAL);
		waitUntil(() -> overlay().size() == 1);
		assertEquals(1, overlay().size());
	}

	/** Google recovery steps the lock screen aside; the stand-in's return loop brings it back. */
	@Test
	public void googleRecoveryReturnsToTheLockScreen() throws Exception {
		// A Google account is what makes google_text show after four wrong patterns.
		shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
		new PrefsStore(app).putInt("UNLOCK_STYLE", 4);
		new LockStyleStore(app).savePattern(Arrays.asList(1, 5, 9));
		startService();
		screen(false);
		for (int i = 0; i < 4; i++) {
			drawPattern(2, 3);
			idleFor(200);
		}
		assertEquals(View.VISIBLE, find(R.id.google_text).getVisibility());
		find(R.id.google_text).performClick();
		idle();
		assertTrue(overlay().isEmpty());
		waitUntil(() -> overlay().size() == 1);
		assertEquals(1, overlay().size());
	}

	/** A battery broadcast shows on the open lock screen; the store seeds the next one. */
	@Test
	public void batteryBroadcastShowsOnTheLockScreen() {
		startService();
		screen(false);
		// The broadcast arrives while the lock screen is open. The text is checked after the
		// screen comes on, and the level is also kept in PreferenceStore.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		idle();
		screen(true);
		assertEquals("42%", ((TextView) find(R.id.battery)).getText().toString());
		assertEquals(42, PreferenceStore.getInstance(app).getInt("BATTERY_LEVEL", 0));
		// After unlocking, the next lock view is built new. It shows 42% without a new broadcast,
		// because the value is read from the store.
		slideToUnlock();
		screen(false);
		assertEquals("42%", ((TextView) find(R.id.battery)).getText().toString());
		// A longer text later is laid out at its new width.
		screen(true);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100));
		idle();
		TextView battery = find(R.id.battery);
		assertEquals("100%", battery.getText().toString());
		// "100%" is wider than "42%". The view's width must cover its padding plus the text's
		// desired width, which shows that the text was laid out again and not clipped.
		assertTrue(battery.getWidth() >= battery.getPaddingLeft() + battery.getPaddingRight()
				+ Layout.getDesiredWidth(battery.getText(), battery.getPaint()));
	}

	/** Lock after restart: BOOT_COMPLETED starts the service with the reboot extra; the switch decides. */
	@Test
	public void bootShowsTheLockScreenOnlyWithTheSwitchOn() {
		// The boot broadcast is sent once with the switch off and once with it on. The service is
		// then started by hand from the intent the receiver recorded, and one overlay view must
		// appear only when the switch is on.
		for (boolean on : new boolean[]{false, true}) {
			new Preferences(app).putBoolean("AUTO_START_DIY_LOCKER", on);
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			idle();
			Intent start = shadowOf(application()).getNextStartedService();
			Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1);
			idle();
			assertEquals(on ? 1 : 0, overlay().size());
		}
	}
}
