/*
 * Runs notifications, missed calls and SMS into rows on the lock view. The sources are the
 * notification listener, the accessibility service, the phone state and the harness's call-log,
 * SMS and contacts tables. Rows are also fed straight to the view through showMessage. The tests
 * check which sources produce a row and how rows are ordered and replaced. They also check that a
 * left swipe removes a row and a right swipe sends a click. On the slide style that click opens
 * the app, and on the pattern style it waits for the pattern.
 */
package com.galnonix.lockerdiy.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.CallLog;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.service.LockNotificationAccessibility;
import com.galnonix.lockerdiy.service.LockNotificationListener;
import com.galnonix.lockerdiy.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Notifications, the missed call and the SMS as rows on the lock screen, the row list and
 * opening a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenMessagesTest extends LockScreenHarness {

	private Notification notification(String title, String text) {
		return new Notification.Builder(app).setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(text).build();
	}

	private StatusBarNotification posted(String pkg, int id, String title, String text) {
		// The notification has the given id, no tag and a post time of zero; package and op
		// package are the same.
		return new StatusBarNotification(pkg, pkg, id, null, 0, 0, 0, notification(title, text), Process.myUserHandle(), 0L);
	}

	private void insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Every value is stored as a string, so a row's numbers and types arrive as text in
			// the table.
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		app.getContentResolver().insert(uri, values);
	}

	/** The row's title and text, or null when the row is not shown. */
	private String row(int id) {
		View row = find(id);
		if (row.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Title and text are joined with "|" so one assertion can check both fields.
		return ((TextView) row.findViewById(R.id.message_contenttitle)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.message_contenttext)).getText();
	}

	private MessageInfo message(String key, String action, String title, String body) {
		MessageInfo info = new MessageInfo();
		info.key = key;
		info.action = action;
		info.title = title;
		info.body = body;
		// The timestamp is the current time, so a later call counts as newer than an earlier one.
		info.timestamp = System.currentTimeMillis();
		info.icon = app.getResources().getDrawable(R.drawable.android_phone);
		return info;
	}

	/** Swipes a row by dx (right is positive) and lets it settle. */
	private void swipe(int id, float dx) {
		View row = find(id);
		float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
		// The swipe moves in growing steps, 10%, 50% and then 100% of dx, and repeats the end
		// point. frames(1600) then draws while the row's scroll settles.
		gesture(row, new float[][]{{x, y}, {x + dx / 10, y}, {x + dx / 2, y}, {x + dx, y}, {x + dx, y}});
		frames(1600);
	}

	/** A posted notification from a listed package shows as a row, the SMS app's as the newest SMS. */
	@Test
	public void listenerShowsListedPackagesWhilePreviewIsOn() {
		Preferences settings = new Preferences(app);
		settings.putBoolean("NOTIFICATION_PREVIEW", true);
		// com.whatsapp is installed before the service starts, so it is in the package list the
		// service builds.
		install("com.whatsapp", null, null);
		insert(Uri.parse("content://sms/inbox"), "address", "5550101", "body", "on my way", "date", 5L);
		insert(Uri.parse("content://com.android.contacts/data"), "number", "5550101", "display_name", "Carol");
		startService();
		screen(false);
		LockNotificationListener listener = Robolectric.buildService(LockNotificationListener.class).create().get();
		// Installed only after the list was built, so the package is not listed and its
		// notification should be ignored.
		install("com.example.other", null, null); // installed after the list was made

		listener.onNotificationPosted(posted("com.example.other", 1, "Spam", "buy now"));
		idle();
		assertEquals(null, row(R.id.first_message_layout));
		listener.onNotificationPosted(posted("com.whatsapp", 2, "Bob", "lunch?"));
		idle();
		assertEquals("Bob|lunch?", row(R.id.first_message_layout));
		// A notification from com.android.mms is replaced by the newest SMS. Its address matches
		// the Carol contact, so the row shows her name and the message body.
		listener.onNotificationPosted(posted("com.android.mms", 3, "1 new message", ""));
		idle();
		assertEquals("Carol|on my way", row(R.id.first_message_layout));

		// With the preview turned off, a new notification from a listed package must change
		// nothing.
		settings.putBoolean("NOTIFICATION_PREVIEW", false);
		listener.onNotificationPosted(posted("com.whatsapp", 4, "Dan", "hey"));
		idle();
		assertEquals("Carol|on my way", row(R.id.first_message_layout));
		assertEquals(null, row(R.id.third_message_layout));
	}

	/**
	 * The accessibility path as far as it runs at API 35: a notification event from a listed
	 * package goes out as the app's broadcast with its first text line; others do not.
	 */
	@Test
	public void accessibilityEventsBroadcastListedPackagesOnly() {
		startService();
		LockNotificationAccessibility service = Robolectric.buildService(LockNotificationAccessibility.class).create().get();
		// Only com.whatsapp is in the list, so exactly one of the two events should be broadcast.
		for (String pkg : new String[]{"com.example.other", "com.whatsapp"}) {
			AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
			event.setPackageName(pkg);
			event.setParcelableData(notification("Bob", "lunch?"));
			event.getText().add("Bob: lunch?");
			service.onAccessibilityEvent(event);
		}
		List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
		int shown = 0;
		for (Intent intent : sent) {
			if ("ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO".equals(intent.getAction())) {
				shown++;
				assertEquals("com.whatsapp", intent.getStringExtra("EXTRA_PKGNAME"));
				assertEquals("Bob: lunch?", intent.getStringExtra("EXTRA_CONTENT_TEXT"));
				// The broadcast is limited to the app's own package.
				assertEquals(app.getPackageName(), intent.getPackage());
			}
		}
		assertEquals(1, shown);
	}

	/** Ringing then idle relocks, and the newest new missed call comes as a row with the caller's name. */
	@Test
	public void missedCallShowsAfterRingingEnds() throws Exception {
		new Preferences(app).putBoolean("NOTIFICATION_PREVIEW", true);
		// Two missed calls and one newer incoming call are stored. The incoming type is skipped,
		// so 5550101 at date 2 is the newest new missed call, and it matches Carol.
		insert(CallLog.Calls.CONTENT_URI, "number", "5550100", "date", 1L, "type", CallLog.Calls.MISSED_TYPE, "new", 1);
		insert(CallLog.Calls.CONTENT_URI, "number", "5550101", "date", 2L, "type", CallLog.Calls.MISSED_TYPE, "new", 1);
		insert(CallLog.Calls.CONTENT_URI, "number", "5550102", "date", 3L, "type", CallLog.Calls.INCOMING_TYPE, "new", 1);
		insert(Uri.parse("content://com.android.contacts/data"), "number", "5550101", "display_name", "Carol");
		startService();
		screen(false);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call removes the lock view, and going back to idle adds it again.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550101");
		idle();
		assertTrue(overlay().isEmpty());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		idle();
		assertEquals(1, overlay().size());
		// The missed-call row is loaded after a delay and off the main thread, so time is advanced
		// and then polled.
		idleFor(2100);
		waitUntil(() -> row(R.id.first_message_layout) != null);
		assertEquals("Carol|5550101", row(R.id.first_message_layout));
	}

	/** Newest first, the same key updated in place, swipe left removes, swipe right sends the click. */
	@Test
	public void rowsKeepNewestFirstAndSwipe() {
		startService();
		screen(false);
		lockView().showMessage(message("a", "com.whatsapp", "Ann", "one"));
		lockView().showMessage(message("b", "com.android.phone", "Ben", "5550101"));
		assertEquals("Ben|5550101", row(R.id.first_message_layout));
		// Key "a" again updates that row and moves it to the top, so two rows remain rather than
		// three.
		lockView().showMessage(message("a", "com.whatsapp", "Ann", "two"));
		assertEquals("Ann|two", row(R.id.first_message_layout));
		assertEquals("Ben|5550101", row(R.id.second_message_layout));
		assertEquals(null, row(R.id.third_message_layout));
		// Only the top row hides its divider.
		assertEquals(View.INVISIBLE, find(R.id.first_message_layout).findViewById(R.id.top_divider).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.second_message_layout).findViewById(R.id.top_divider).getVisibility());

		// A left swipe dismisses Ann, and Ben moves up into the first slot.
		swipe(R.id.first_message_layout, -400);
		assertEquals("Ben|5550101", row(R.id.first_message_layout));
		assertEquals(null, row(R.id.second_message_layout));
		// The earlier broadcasts are cleared, so only the right swipe's click is found.
		shadowOf((Application) app).clearBroadcastIntents();
		swipe(R.id.first_message_layout, 400);
		Intent click = null;
		for (Intent intent : shadowOf((Application) app).getBroadcastIntents()) {
			if ("ACTION_MESSAGE_ITEM_CILICK_PATTERNPHOTO".equals(intent.getAction())) {
				click = intent;
			}
		}
		assertEquals("com.android.phone", click.getStringExtra("EXTRA_PKGNAME"));
		assertEquals("5550101", click.getStringExtra("EXTRA_NUMBER"));
		assertEquals(app.getPackageName(), click.getPackage());
	}

	/** On the slide style a row opens its app and unlocks; on the pattern style it waits for the pattern. */
	@Test
	public void openingARowUnlocksOnSlideAndWaitsOnPattern() {
		// The package gets a launcher activity, so opening its row has something to start.
		install("com.whatsapp", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		startService();
		screen(false);
		lockView().showMessage(message("w", "com.whatsapp", "Bob", "lunch?"));
		swipe(R.id.first_message_layout, 400);
		// On the slide style, a right swipe both unlocks and starts the app.
		assertTrue(overlay().isEmpty());
		assertEquals("com.whatsapp", shadowOf((Application) app).getNextStartedActivity().getComponent().getPackageName());

		new PrefsStore(app).putInt("UNLOCK_STYLE", 4);
		new LockStyleStore(app).savePattern(Arrays.asList(1, 5, 9));
		// After a screen-on then screen-off cycle, the next lock view is built with the stored
		// style and the saved pattern.
		screen(true);
		idleFor(200);
		screen(false);
		lockView().showMessage(message("p", "com.android.phone", "Carol", "5550101"));
		// Earlier starts are cleared, so the null below shows the swipe itself started nothing.
		shadowOf((Application) app).clearNextStartedActivities();
		swipe(R.id.first_message_layout, 400);
		assertEquals(1, overlay().size());
		assertEquals(null, shadowOf((Application) app).getNextStartedActivity());
		// The click was held until the pattern matched: drawing 1, 5, 9 unlocks and only then
		// dials the row's number.
		drawPattern(1, 5, 9);
		assertTrue(overlay().isEmpty());
		Intent dial = shadowOf((Application) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550101", dial.getDataString());
	}
}
