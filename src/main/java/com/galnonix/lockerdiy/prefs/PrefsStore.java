/*
 * Preferences subclass for the lock_style_settings file that adds put overloads for int, boolean,
 * float and long. Each forwards to the matching typed setter of the base class, while strings go
 * through putString directly.
 */
package com.galnonix.lockerdiy.prefs;

import android.content.Context;

import com.galnonix.lockerdiy.util.Preferences;

/**
 * The lock-style and app-state settings file: the style being shown on the lock screen and the
 * install, rating and notice flags.
 */
public class PrefsStore extends Preferences {

	public PrefsStore(Context context) {
		super(context, "lock_style_settings");
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public void put(String key, float value) {
		putFloat(key, value);
	}

	public void put(String key, long value) {
		putLong(key, value);
	}
}
