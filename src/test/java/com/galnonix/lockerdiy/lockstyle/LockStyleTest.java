/*
 * Checks that MainActivity.saveLockStyle writes back every style setting it loads, under the same
 * key and with the same value type. The test writes a full set of keys with int, boolean, float,
 * long and String values, copies what the lock_style_settings file then holds, and clears the
 * LockStyle singleton. The save then has to start from a fresh load. Finally, every copied entry
 * must come back equal.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.content.Context;
import android.content.SharedPreferences;


import com.galnonix.lockerdiy.activity.MainActivity;
import com.galnonix.lockerdiy.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LockStyleTest {

	/**
	 * LockStyle loads under the keys and with the types that MainActivity.saveLockStyle writes back, so a save
	 * keeps every stored setting.
	 */
	@Test
	public void saveLockStyleKeepsWhatLockStyleLoaded() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PrefsStore prefs = new PrefsStore(context);
		// The put overload is chosen by the value's type. So 4 is stored as an int, 50f as a float
		// and 1234L as a long, and the types of these literals are part of the test.
		prefs.put("UNLOCK_STYLE", 4);
		prefs.put("UNLOCK_PASSWORD_STYLE_PAST", 4);
		prefs.put("PLUGIN_CALENDAR", false);
		prefs.put("PLUGIN_CALENDAR_TIME_SIZE_ONE", 50f);
		prefs.put("PLUGIN_CALENDAR_DATE_SIZE_ONE", 30f);
		prefs.put("PLUGIN_CALENDAR_COLOR", 0xFF112233);
		prefs.put("PLUGIN_CALENDAR_FONT", 3);
		prefs.put("PLUGIN_ONLY_TEXT", false);
		prefs.putString("PLUGIN_ONLY_TEXT_TEXT", "hello");
		prefs.put("PLUGIN_ONLY_TEXT_COLOR", 0xFF445566);
		prefs.put("PLUGIN_ONLY_TEXT_SIZE_ONE", 40f);
		prefs.put("PLUGIN_COUNT_UP", true);
		prefs.putString("PLUGIN_COUNT_UP_TEXT", "up");
		prefs.put("PLUGIN_COUNT_UP_TIME", 1234L);
		prefs.put("PLUGIN_COUNT_UP_TEXT_SIZE", 12f);
		prefs.put("PLUGIN_COUNT_UP_TIME_SIZE", 13f);
		prefs.put("PLUGIN_COUNT_UP_COLOR", 7);
		prefs.put("PLUGIN_COUNT_DOWN", true);
		prefs.putString("PLUGIN_COUNT_DOWN_TEXT", "down");
		prefs.put("PLUGIN_COUNT_DOWN_TIME", 5678L);
		prefs.put("PLUGIN_COUNT_DOWN_TEXT_SIZE", 14f);
		prefs.put("PLUGIN_COUNT_DOWN_TIME_SIZE", 15f);
		prefs.put("PLUGIN_COUNT_DOWN_COLOR", 8);
		prefs.put("SLIDE_COLOR", 9);
		prefs.putString("SLIDE_TEXT", "slide");
		prefs.put("SLIDE_FONT", 2);
		prefs.put("SLIDE_FONT_SIZE", 16f);
		prefs.put("CURRENT_BACKGROUND_INDEX", 2);
		prefs.put("TIME_PASSCODE", true);
		prefs.put("NOT_SHOW_CAMERA", true);
		prefs.put("PLUGIN_STYLE", 3);
		SharedPreferences file = context.getSharedPreferences("lock_style_settings", 0);
		// The entries are copied into a new map, so that the comparison later runs against the
		// values from before the save.
		Map<String, ?> stored = new HashMap<>(file.getAll());
		// A new process: the style is loaded again from the file.
		Field instance = LockStyle.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);

		// A real MainActivity is set up so that saveLockStyle runs with the singleton freshly
		// loaded from the file.
		Robolectric.buildActivity(MainActivity.class).setup().get().saveLockStyle();

		for (Map.Entry<String, ?> entry : stored.entrySet()) {
			// Each key is used as the failure message. Because the values are compared with
			// equals, a changed type fails too: a stored 1234L read back as an Integer 1234 is not
			// equal.
			assertEquals(entry.getKey(), entry.getValue(), file.getAll().get(entry.getKey()));
		}
	}
}
