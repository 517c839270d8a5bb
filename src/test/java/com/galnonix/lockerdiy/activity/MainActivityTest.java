/*
 * Robolectric tests for the home screen, MainActivity. Each test builds it with setup(), drives it
 * by clicking views or delivering activity results, and checks what it started, stored in
 * PrefsStore, showed as dialogs or wrote into LockStyle. Starts are popped from Robolectric's
 * queues one by one, and delayed work runs only when the paused main looper is advanced, so the
 * assertions follow the order in which the activity posts things. The fields tie every shadow to
 * one Application, and the @Before and @After steps keep the shortcut notice and the default
 * locale from leaking between tests.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.lockstyle.LockStyleActivity;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.service.LockScreenService;
import com.galnonix.lockerdiy.ui.LuckyDialog;
import com.galnonix.lockerdiy.ui.RateDialog;
import com.galnonix.lockerdiy.wallpaper.WallpaperActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static com.galnonix.lockerdiy.activity.SplashActivityTest.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test, so these fields are rebuilt every time; all of
	 * them use this one Application.
	 */
	private final Application app = LockerApplication.getInstance();
	private final PrefsStore prefs = new PrefsStore(app);
	private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
	/**
	 * Saved so that the locale switches in feedbackBranches cannot change later tests.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void noShortcutNotice() {
		// Without this the first-install shortcut notice would open in every test; firstRunDialogs
		// sets the flag back to true.
		prefs.put("FIRST_INSTALL", false);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static ActivityController<MainActivity> build(Intent intent) {
		// setup() takes the activity through create, start and resume; a null intent leaves
		// Robolectric to supply a default one.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static MainActivity main() {
		return build(null).get();
	}

	private static void idle(long millis) {
		// Runs the main-looper tasks due within millis of fake time; idle(0) runs only what is
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Intent next(Activity activity) {
		// Pops one recorded start from the activity's queue, or returns null when the queue is
		// empty.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Clicks a home tile and returns what its 50 ms runnable started (request -1 for a plain start). */
	private static IntentForResult tile(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle(50);
		// Each start is also queued as a plain start; popping that copy keeps later next(main)
		// calls from returning the tile's screen.
		next(main);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		packages.installPackage(info);
		// A launcher activity with a MAIN/LAUNCHER filter lets launch-intent lookups resolve the
		// package, not just see it installed.
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(launcher, filter);
	}

	/** The tiles open the wallpaper, style and password screens; the lock service starts on create. */
	@Test
	public void tilesOpenTheirScreens() throws Exception {
		MainActivity main = main();
		// delayHandler is private, so reflection reads it to check the queued message without
		// running it.
		Field delay = MainActivity.class.getDeclaredField("delayHandler");
		delay.setAccessible(true);
		assertTrue("the ad row's first refresh is queued", ((Handler) delay.get(main)).hasMessages(131072));
		// Started services are kept apart from started activities, so popping this one leaves the
		// tile checks below untouched.
		assertEquals(LockScreenService.class.getName(), target(shadowOf(main).getNextStartedService()));
		IntentForResult image = tile(main, R.id.select_image);
		assertEquals(WallpaperActivity.class.getName(), target(image.intent));
		assertEquals(3, image.requestCode);
		IntentForResult style = tile(main, R.id.select_style);
		assertEquals(LockStyleActivity.class.getName(), target(style.intent));
		IntentForResult password = tile(main, R.id.select_password);
		assertEquals(PasswordSettingActivity.class.getName(), target(password.intent));
		assertEquals(2, password.requestCode);
		// Building the started screens from their intents checks that they open without throwing.
		Robolectric.buildActivity(LockStyleActivity.class, style.intent).setup();
		Robolectric.buildActivity(PasswordSettingActivity.class, password.intent).setup();
	}

	/** A set password saves every style field, pattern and password, restarts the lock and opens the recommendation. */
	@Test
	public void passwordResultSavesStyle() throws Exception {
		// Skipping the security question lets the OK result go straight to saving, unlike in
		// passwordResultRules.
		prefs.put("FIRST_UNLOCK_QUESTION", false);
		// A stored pattern must exist for the result to save anything; this one is replaced by 1,
		// 5, 9 below.
		new LockStyleStore(app).savePattern(Arrays.asList(9));
		MainActivity main = main();
		// Pops the service start made on create, so it is not mistaken for the restart checked
		// below.
		shadowOf(main).getNextStartedService();
		// LockStyle is a shared instance, and the activity saves these values when the password
		// result arrives.
		LockStyle style = LockStyle.getInstance(app);
		style.unlockStyle = 1;
		style.unlockPasswordStylePast = 2;
		style.pluginCalendar = true;
		style.calendarColor = 0xFF00FF00;
		style.slideFont = 4;
		style.backgroundIndex = 3;
		style.timePasscode = true;
		style.notShowCamera = true;
		style.lockPattern = Arrays.asList(1, 5, 9);
		style.lockPassword = "2468";
		IntentForResult password = tile(main, R.id.select_password);
		shadowOf(main).receiveResult(password.intent, Activity.RESULT_OK, null);

		assertEquals(1, prefs.getInt("UNLOCK_STYLE", 0));
		assertEquals(2, prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
		assertTrue(prefs.getBoolean("PLUGIN_CALENDAR", false));
		assertEquals(0xFF00FF00, prefs.getInt("PLUGIN_CALENDAR_COLOR", 0));
		assertEquals(4, prefs.getInt("SLIDE_FONT", 0));
		assertEquals(3, prefs.getInt("CURRENT_BACKGROUND_INDEX", 0));
		assertTrue(prefs.getBoolean("TIME_PASSCODE", false) && prefs.getBoolean("NOT_SHOW_CAMERA", false));
		assertEquals(style.getSlideText(), prefs.getString("SLIDE_TEXT", null));
		assertEquals(style.getCountDownTime(), prefs.getLong("PLUGIN_COUNT_DOWN_TIME", -1));
		assertEquals(style.getPluginStyle(), prefs.getInt("PLUGIN_STYLE", -1));
		// Fields the test leaves untouched must still be written: every one of these keys has to
		// be present in the lock_style_settings file.
		assertTrue(app.getSharedPreferences("lock_style_settings", 0).getAll().keySet().containsAll(Arrays.asList(
				"PLUGIN_CALENDAR_TIME_SIZE_ONE", "PLUGIN_CALENDAR_DATE_SIZE_ONE", "PLUGIN_CALENDAR_FONT",
				"PLUGIN_ONLY_TEXT", "PLUGIN_ONLY_TEXT_TEXT", "PLUGIN_ONLY_TEXT_COLOR", "PLUGIN_ONLY_TEXT_SIZE_ONE",
				"PLUGIN_COUNT_UP", "PLUGIN_COUNT_UP_TEXT", "PLUGIN_COUNT_UP_TIME", "PLUGIN_COUNT_UP_TEXT_SIZE",
				"PLUGIN_COUNT_UP_TIME_SIZE", "PLUGIN_COUNT_UP_COLOR", "PLUGIN_COUNT_DOWN", "PLUGIN_COUNT_DOWN_TEXT",
				"PLUGIN_COUNT_DOWN_TEXT_SIZE", "PLUGIN_COUNT_DOWN_TIME_SIZE", "PLUGIN_COUNT_DOWN_COLOR",
				"SLIDE_COLOR", "SLIDE_FONT_SIZE")));
		LockStyleStore store = new LockStyleStore(app);
		assertTrue(store.checkPattern(Arrays.asList(1, 5, 9)));
		assertTrue(store.checkPassword("2468"));

		Intent recommend = next(main);
		assertEquals(RecommendActivity.class.getName(), target(recommend));
		// The restart comes after the result is handled, so the test waits for it rather than for
		// a fixed time.
		idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
		// A stop followed by a start is the lock restart.
		assertEquals(LockScreenService.class.getName(), target(shadowOf(app).getNextStoppedService()));
		assertEquals(LockScreenService.class.getName(), target(shadowOf(app).getNextStartedService()));
		// Half a second lets the delayed finish of the home screen run.
		idle(500);
		assertTrue("home closes behind the recommendation", main.isFinishing());
		RecommendActivity shown = Robolectric.buildActivity(RecommendActivity.class, recommend).setup().get();
		assertEquals(View.VISIBLE, shown.findViewById(R.id.recommend_master).getVisibility());
		shown.findViewById(R.id.recommend_close).performClick();
		assertTrue(shown.isFinishing());
	}

	/** Result 2 asks the security question on a first question, keeps nothing without a stored pattern, ignores a cancel. */
	@Test
	public void passwordResultRules() {
		// With FIRST_UNLOCK_QUESTION still unset, these prefs make the first OK result show the
		// security question.
		prefs.put("FRIST_PASSWORD_STYLE", false);
		prefs.put("UNLOCK_PASSWORD_STYLE_PAST", 1);
		MainActivity main = main();
		IntentForResult password = tile(main, R.id.select_password);
		shadowOf(main).receiveResult(password.intent, Activity.RESULT_OK, null);
		// idle(0) runs the pending fragment transaction, so the dialog can be found by its tag.
		idle(0);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SecurityQuestionDialog);
		assertNull(next(main));

		prefs.put("FIRST_UNLOCK_QUESTION", false);
		LockStyle style = LockStyle.getInstance(app);
		style.unlockStyle = 1;
		style.unlockPasswordStylePast = 1;
		// The cancel comes first to show that it leaves unlockStyle at 1; only the OK after it
		// resets both fields to 0.
		shadowOf(main).receiveResult(password.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, style.unlockStyle);
		shadowOf(main).receiveResult(password.intent, Activity.RESULT_OK, null);
		assertEquals(0, style.unlockStyle);
		assertEquals(0, style.unlockPasswordStylePast);
		assertNull("nothing saved without a pattern", next(main));
	}

	/** Try shows the lucky dialog with a network, else the error_market toast. */
	@Test
	public void tryNeedsNetwork() {
		MainActivity main = main();
		// Robolectric reports a connected network by default, so the first click shows the dialog.
		main.findViewById(R.id.select_try).performClick();
		Dialog lucky = ShadowDialog.getLatestDialog();
		assertTrue(lucky instanceof LuckyDialog && lucky.isShowing());
		lucky.findViewById(R.id.lucky_close).performClick();
		assertFalse(lucky.isShowing());

		// A null active network makes the activity treat the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.select_try).performClick();
		assertEquals(app.getString(R.string.error_market), ShadowToast.getTextOfLatestToast());
		assertFalse(lucky.isShowing());
	}

	/** Feedback goes to LINE (Chinese), WeChat (English), Gmail, else a plain mail, in that order. */
	@Test
	public void feedbackBranches() {
		MainActivity main = main();
		View feedback = main.findViewById(R.id.select_feedback);
		// Nothing is installed yet, so the first click falls through to the plain mail intent with
		// no package.
		feedback.performClick();
		Intent mail = next(main);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertNull(mail.getPackage());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("1.1.4"));

		// Each later step keeps the packages installed before it, so the checks walk the priority
		// from the bottom up.
		install("com.google.android.gm");
		feedback.performClick();
		Intent gmail = next(main);
		assertEquals("com.google.android.gm", gmail.getPackage());
		// The mail text is the same as before; only the package differs.
		assertEquals(mail.getStringExtra(Intent.EXTRA_TEXT), gmail.getStringExtra(Intent.EXTRA_TEXT));

		install("com.tencent.mm");
		install("jp.naver.line.android");
		// Both messenger packages are present now, so the locale alone picks the screen.
		Locale.setDefault(Locale.ENGLISH);
		feedback.performClick();
		Intent wechat = next(main);
		assertEquals(WechatFeedbackActivity.class.getName(), target(wechat));
		Locale.setDefault(Locale.CHINESE);
		feedback.performClick();
		assertEquals(LineFeedbackActivity.class.getName(), target(next(main)));

		WechatFeedbackActivity screen = Robolectric.buildActivity(WechatFeedbackActivity.class, wechat).setup().get();
		screen.findViewById(R.id.copy_wechat_id).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(app.getString(R.string.wechat_id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		screen.findViewById(R.id.enter_wechat).performClick();
		assertEquals("com.tencent.mm", next(screen).getComponent().getPackageName());
	}

	/** The rate row rates or declines and stays away, like opens the store, result 3 shows the rate dialog. */
	@Test
	public void rateRowLikeAndRateDialog() {
		MainActivity main = main();
		View row = main.findViewById(R.id.rate_layout);
		assertEquals(View.VISIBLE, row.getVisibility());
		main.findViewById(R.id.rate_star).performClick();
		assertEquals("market://details?id=com.galnonix.lockerdiy", next(main).getDataString());
		assertFalse(prefs.getBoolean("STYLE_RATE_STAR", true));
		main.findViewById(R.id.rate_nope).performClick();
		assertEquals(View.GONE, row.getVisibility());
		// A freshly built home screen also hides the row, so the choice is stored, not just
		// applied to this view.
		assertEquals(View.GONE, main().findViewById(R.id.rate_layout).getVisibility());

		main.findViewById(R.id.menu_like).performClick();
		// The like dialog's positive button reaches the store only after the posted work runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.galnonix.lockerdiy", next(main).getDataString());

		IntentForResult image = tile(main, R.id.select_image);
		// getLatestDialog may still hold an earlier dialog or null, and instanceof is false for
		// both; only RESULT_OK for this request brings the rate dialog.
		shadowOf(main).receiveResult(image.intent, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
		shadowOf(main).receiveResult(image.intent, Activity.RESULT_OK, null);
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate.isShowing());
	}

	/** Settings, the Locker Master link, and the move dialog an APPID extra brings up. */
	@Test
	public void settingsLinkAndMoveDialog() {
		MainActivity main = main();
		main.findViewById(R.id.menu_setting).performClick();
		Intent settings = next(main);
		assertEquals(SettingsFragment.class.getName(), target(settings));
		Robolectric.buildActivity(SettingsFragment.class, settings).setup();
		View link = main.findViewById(R.id.locker_title);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		assertTrue(next(main).getDataString().startsWith("market://details?id=com.ztapps.lockermaster"));
		assertNull("no move dialog without APPID", ShadowAlertDialog.getLatestAlertDialog());

		// Set before building, so the move dialog's download click has a flag to clear.
		prefs.put("HAD_NEW_VERSION", true);
		MainActivity moved = build(new Intent().putExtra("APPID", "com.example.newlocker")).get();
		AlertDialog move = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(move.isShowing());
		move.findViewById(R.id.move_download).performClick();
		Intent market = next(moved);
		assertEquals("market://details?id=com.example.newlocker", market.getDataString());
		assertEquals("com.android.vending", market.getComponent().getPackageName());
		assertFalse(prefs.getBoolean("HAD_NEW_VERSION", true));
	}

	/** A grid tile and share_talk send the share text and picture to that app, with a progress dialog meanwhile. */
	@Test
	public void shareGridAndTalk() throws Exception {
		// Mounted external storage lets the share picture be written to a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The grid count of 2 is checked with this one messenger installed.
		install("com.whatsapp");
		MainActivity main = main();
		GridView grid = main.findViewById(R.id.default_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// The tile view is built straight from the adapter, so its own click listener runs the
		// share without the grid laying it out.
		grid.getAdapter().getView(0, null, grid).performClick();
		assertTrue(main.progressDialog.isShowing());
		// The send intent appears only after the picture is written, so the test idles until it is
		// queued rather than for a fixed time.
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent send = next(main);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/*", send.getType());
		// The stream URI points to a file, which must be non-empty to show the picture was
		// written.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		assertFalse(main.progressDialog.isShowing());

		main.findViewById(R.id.share_talk).performClick();
		idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// share_talk sets its package even though that package is not installed in this test.
		assertEquals("com.kakao.talk", next(main).getPackage());
		assertFalse(main.progressDialog.isShowing());
	}

	/** First install offers the shortcut (OK creates it, Cancel does not); the unkiller dialog leads to the cleaner guide. */
	@Test
	public void firstRunDialogs() {
		prefs.put("FIRST_INSTALL", true);
		prefs.put("HAD_NOTICE_KILLER", 2);
		prefs.put("OPEN_DIY_LOCKER", System.currentTimeMillis());
		install("com.cleanmaster.mguard");
		MainActivity main = main();
		// onCreate clears FIRST_INSTALL at once, before the notice shows.
		assertFalse(prefs.getBoolean("FIRST_INSTALL", true));
		// The shortcut notice is posted with a delay, which 500 ms covers.
		idle(500);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		notice.findViewById(R.id.btn_ok).performClick();
		assertFalse(notice.isShowing());
		// The shortcut arrives as a broadcast, so the app's recorded broadcasts are searched by
		// action; get() fails the test if none matches.
		Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(SplashActivity.class.getName(), target(launch));

		// The prefs set above match the ones GuidesTest uses for the keep-alive dialog; another
		// 500 ms brings it here.
		idle(500);
		AlertDialog unkiller = ShadowAlertDialog.getLatestAlertDialog();
		unkiller.findViewById(R.id.unkiller_set).performClick();
		assertFalse(unkiller.isShowing());
		AlertDialog cleaner = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(cleaner.isShowing());
		assertEquals(View.GONE, cleaner.findViewById(R.id.set_no_cleaner).getVisibility());
		cleaner.findViewById(R.id.set_cm).performClick();
		Intent guide = shadowOf(app).getNextStartedActivity();
		// The cleaner's own start is queued as well; the loop skips every start until the
		// CleanActivity guide, and a null means none was found.
		while (guide != null && !CleanActivity.class.getName().equals(target(guide))) {
			guide = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("EXTRA_CM_CLEAN", guide.getStringExtra("EXTRA_CLEAN"));

		// A second first-install run covers the Cancel path, and the broadcast count must not
		// grow.
		prefs.put("FIRST_INSTALL", true);
		main();
		idle(500);
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		again.findViewById(R.id.btn_cancel).performClick();
		assertFalse(again.isShowing());
		assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
	}

	/** Back finishes the home screen and its onDestroy ends the process (Robolectric records the kill, the JVM lives on). */
	@Test
	public void backFinishesAndEndsProcess() {
		ActivityController<MainActivity> controller = build(null);
		MainActivity main = controller.get();
		// onKeyDown returns true for BACK, so the activity handles the key itself.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(main.isFinishing());
		// Destroy must run for onDestroy to end the process; pause and stop come first, as on a
		// device.
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
