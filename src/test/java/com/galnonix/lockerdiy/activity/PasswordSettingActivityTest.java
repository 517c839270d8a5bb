/*
 * Robolectric tests that drive the pattern-setting screen as the home screen, the picture-pattern
 * lock screen and the security question dialog reach it, then assert on what the pattern store and
 * preferences hold afterwards. setUp clears the LockStyle singleton and builds fresh PrefsStore
 * and LockStyleStore handles over the same application. The helpers open the screen through home's
 * result flow, fire synthetic touches across the 3×3 grid, read the hint, inflate the lock layout
 * and look up the dialog by its "dialog" tag. Each test seeds the stores, walks the UI and then
 * checks the saved pattern, the backup password and which activity was started next.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.ui.LockPatternPictureView;
import com.galnonix.lockerdiy.ui.WheelView;
import com.galnonix.lockerdiy.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pattern screen as the home screen and the lock screen open it, the pattern store, and the
 * security question as MainActivity shows it. Legacy graphics: the pattern views load pictures
 * with BitmapFactory.decodeFile, which under native graphics needs java.io opened to Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordSettingActivityTest {

	private Application app;
	private PrefsStore prefs;
	private LockStyleStore store;

	@Before
	public void setUp() throws Exception {
		// LockStyle is one per process; each test starts from the stored style
		Field instance = LockStyle.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// For a static field the receiver argument of Field.set is ignored, so this writes null
		// into the class-wide instance.
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		prefs = new PrefsStore(app);
		store = new LockStyleStore(app);
	}

	private MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// the home screen's select_password tile, followed into the screen it opens for result 2
	private PasswordSettingActivity openFromHome(MainActivity home) {
		home.findViewById(R.id.select_password).performClick();
		// Runs the paused main looper forward 100 ms so that whatever the click posted, including
		// short delays, has run before the started intents are read.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		// Robolectric records a startActivityForResult in both queues; popping the plain queue
		// here also drains it, so the later getNextStartedActivity calls see only what home starts
		// after the result.
		assertEquals(started.intent, shadowOf(home).getNextStartedActivity());
		return Robolectric.buildActivity(PasswordSettingActivity.class, started.intent).setup().get();
	}

	// one finger through the centres of the cells, numbered 1..9 row by row
	private static void draw(Activity screen, Integer... cells) {
		View v = screen.findViewById(R.id.pattern_locker);
		assertTrue(v instanceof LockPatternPictureView);
		// A cell is a third of the view's shorter side and the grid is centred. For a 600×800
		// view: size 200, left 0, top 100; cell 6 gives column (5%3)=2, so x=500, and row 5/3=1,
		// so y=400.
		float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float left = (v.getWidth() - 3 * size) / 2, top = (v.getHeight() - 3 * size) / 2;
		long t = SystemClock.uptimeMillis();
		// The loop makes cells.length+1 events: DOWN on the first cell, MOVE through the others,
		// and a final UP at the last cell because the index is clamped. A single cell gives DOWN
		// and UP at the same spot. An empty list fails on cells[-1].
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share downTime t and are spaced 20 ms apart in event time.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, left + ((cell - 1) % 3 + 0.5f) * size, top + ((cell - 1) / 3 + 0.5f) * size, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private static String hint(Activity screen) {
		return ((TextView) screen.findViewById(R.id.pattern_hint)).getText().toString();
	}

	// the picture-pattern lock screen as the lock-screen service inflates it
	private View lockScreen() {
		return LayoutInflater.from(app).inflate(R.layout.lock_screen_pattern_picture, null);
	}

	private SecurityQuestionDialog question(MainActivity home) {
		// Idling applies pending fragment transactions, so a dialog shown by the result handler is
		// findable; null means none was shown.
		shadowOf(getMainLooper()).idle();
		return (SecurityQuestionDialog) home.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** A pattern drawn twice is saved and checked; home then saves the style. */
	@Test
	public void patternDrawnTwiceIsSavedAndHomeSavesTheStyle() {
		prefs.put("UNLOCK_STYLE", 4);
		MainActivity home = home();
		PasswordSettingActivity screen = openFromHome(home);
		assertEquals(app.getString(R.string.draw_pattern), hint(screen));
		draw(screen, 1, 2, 3, 6);
		assertEquals(app.getString(R.string.draw_pattern_again), hint(screen));
		draw(screen, 1, 2, 3, 9);
		// The second drawing differs at its last cell, so the confirm step rejects it. The next
		// drawing then counts as a fresh first pattern, and the backup password is typed before
		// its confirmation.
		assertEquals(app.getString(R.string.pattern_mismatch), hint(screen));
		draw(screen, 1, 2, 3, 6);
		((EditText) screen.findViewById(R.id.backup_password)).setText("2468");
		draw(screen, 1, 2, 3, 6);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		assertEquals(Arrays.asList(1, 2, 3, 6), LockStyle.getInstance(app).getLockPattern());
		assertTrue(store.isPasswordSet());
		assertTrue(store.checkPattern(Arrays.asList(1, 2, 3, 6)));
		assertFalse(store.checkPattern(Arrays.asList(1, 2, 3, 9)));
		// The same cells in reverse order fail, so the check compares order and not just which
		// cells were touched.
		assertFalse(store.checkPattern(Arrays.asList(6, 3, 2, 1)));
		assertTrue(store.checkPassword("2468"));
		assertFalse(store.checkPassword("1357"));

		// the first password saves the style at once
		shadowOf(home).receiveResult(new Intent(home, PasswordSettingActivity.class), Activity.RESULT_OK, null);
		assertNull(question(home));
		assertEquals(RecommendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// UNLOCK_PASSWORD_STYLE_PAST was unset before this result, and both keys end at the value
		// seeded into UNLOCK_STYLE.
		assertEquals(4, prefs.getInt("UNLOCK_STYLE", 0));
		assertEquals(4, prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0));
	}

	/** A saved pattern must be drawn first; then home asks the question, saved unscrolled. */
	@Test
	public void nextPatternVerifiesTheOldOneThenAsksTheQuestion() {
		prefs.put("UNLOCK_STYLE", 4);
		// With a pattern already stored and PAST matching the current style, the screen starts by
		// asking for the current pattern instead of a new one.
		prefs.put("UNLOCK_PASSWORD_STYLE_PAST", 4);
		store.savePattern(Arrays.asList(1, 2, 3, 6));
		MainActivity home = home();
		PasswordSettingActivity screen = openFromHome(home);
		assertEquals(app.getString(R.string.draw_current_pattern), hint(screen));
		// A two-cell prefix of the saved pattern is rejected, and the screen stays on the verify
		// step.
		draw(screen, 1, 2);
		assertEquals(app.getString(R.string.pattern_wrong), hint(screen));
		draw(screen, 1, 2, 3, 6);
		assertEquals(app.getString(R.string.draw_pattern), hint(screen));
		draw(screen, 8, 9);
		draw(screen, 8, 9);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(store.checkPattern(Arrays.asList(8, 9)));
		assertFalse(store.checkPattern(Arrays.asList(1, 2, 3, 6)));

		shadowOf(home).receiveResult(new Intent(home, PasswordSettingActivity.class), Activity.RESULT_OK, null);
		SecurityQuestionDialog dialog = question(home);
		assertTrue(dialog.getDialog().isShowing());
		// Nothing is started while the question is open; RecommendActivity comes only after a
		// valid answer is saved.
		assertNull(shadowOf(home).getNextStartedActivity());
		// an empty answer is not stored, and the dialog stays asking for one
		EditText answer = (EditText) dialog.getDialog().findViewById(R.id.ed_q);
		dialog.getDialog().findViewById(R.id.save).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(dialog.getDialog().isShowing());
		assertEquals(app.getString(R.string.enter_answer), answer.getError().toString());
		assertEquals("", new Preferences(app).getUnlockQuestion());
		answer.setText("Rome");
		dialog.getDialog().findViewById(R.id.save).performClick();
		shadowOf(getMainLooper()).idle();
		Preferences settings = new Preferences(app);
		// Saved without touching the wheel, the position is 1.
		assertEquals(1, settings.getUnlockPosition());
		assertEquals("Rome", settings.getUnlockQuestion());
		// Saving flips FIRST_UNLOCK_QUESTION to false, which is read with a default of true.
		assertFalse(prefs.getBoolean("FIRST_UNLOCK_QUESTION", true));
		assertNull(question(home));
		assertEquals(RecommendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** A question chosen on the wheel and its answer are what the lock screen asks and checks. */
	@Test
	public void scrolledQuestionAndAnswerAreCheckedByTheLockScreen() {
		prefs.put("UNLOCK_STYLE", 4);
		store.savePattern(Arrays.asList(8, 9));
		MainActivity home = home();
		// The dialog is shown directly with argument 1, skipping home's result flow.
		SecurityQuestionDialog.newInstance(1).show(home.getSupportFragmentManager(), "dialog");
		SecurityQuestionDialog dialog = question(home);
		WheelView wheel = (WheelView) dialog.getDialog().findViewById(R.id.wheel_view_wv);
		// The drag treats the wheel as three visible rows. It starts at the centre of the bottom
		// row (2.5 rows) and rises 0.14 row per step, ending at 1.1 rows after ten steps 100 ms
		// apart.
		float row = wheel.getHeight() / 3f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 100, action, 10, 2.5f * row - i * row * 0.14f, 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
		// One second of looper time lets the wheel finish any fling or settling before the answer
		// is saved.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		((EditText) dialog.getDialog().findViewById(R.id.ed_q)).setText("Rex");
		dialog.getDialog().findViewById(R.id.save).performClick();
		Preferences settings = new Preferences(app);
		// One row of scrolling moves the position from 1 to 2. The lock screen then shows
		// confirm_questions[1], so the stored position is one more than the array index.
		assertEquals(2, settings.getUnlockPosition());
		assertEquals("Rex", settings.getUnlockQuestion());

		View lock = lockScreen();
		assertEquals(app.getResources().getStringArray(R.array.confirm_questions)[1],
				((TextView) lock.findViewById(R.id.question_text)).getText().toString());
		EditText answer = (EditText) lock.findViewById(R.id.password_security_entry);
		answer.setText("Rome");
		lock.findViewById(R.id.security_ok_button).performClick();
		assertEquals(app.getString(R.string.answer_wrong),
				((TextView) lock.findViewById(R.id.password_security_notice)).getText().toString());
		// A wrong answer only sets the notice text and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		answer.setText("Rex");
		lock.findViewById(R.id.security_ok_button).performClick();
		assertEquals(PasswordSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** After a backup-password unlock the lock screen opens the same screen to set a new pattern unasked. */
	@Test
	public void backupUnlockOpensThePatternScreenWithoutVerifying() {
		prefs.put("UNLOCK_STYLE", 4);
		store.savePattern(Arrays.asList(5, 4, 7));
		// Stores the backup password that the lock screen's positive button checks below.
		store.savePassword("2468", 0);
		View lock = lockScreen();
		((EditText) lock.findViewById(R.id.password_entry)).setText("2468");
		lock.findViewById(R.id.positive_button).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PasswordSettingActivity.class.getName(), started.getComponent().getClassName());
		// The lock view was inflated with the application context, and Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		PasswordSettingActivity screen = Robolectric.buildActivity(PasswordSettingActivity.class, started).setup().get();
		assertEquals(app.getString(R.string.password_set_new_title),
				((TextView) screen.findViewById(R.id.title)).getText().toString());
		// The hint is draw_pattern rather than draw_current_pattern, so the old pattern is not
		// asked for.
		assertEquals(app.getString(R.string.draw_pattern), hint(screen));
		draw(screen, 7, 8, 9);
		draw(screen, 7, 8, 9);
		assertTrue(screen.isFinishing());
		assertTrue(store.checkPattern(Arrays.asList(7, 8, 9)));
		// Changing the pattern this way leaves the backup password as it was.
		assertTrue(store.checkPassword("2468"));
		// the next opening from home asks for the pattern again, under the usual title
		assertTrue(prefs.getBoolean("verify_password", false));
		assertFalse(prefs.getBoolean("PASSWORD_SET_TITLE", true));
	}
}
