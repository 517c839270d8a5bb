/*
 * Process-wide handle on the battery_settings file, created by the first getInstance call.
 */
package com.galnonix.lockerdiy.preference;

import android.content.Context;

import com.galnonix.lockerdiy.util.Preferences;

/**
 * The last battery reading, so a new lock screen can show it before the next broadcast.
 */
public class PreferenceStore extends Preferences {
	private static PreferenceStore instance;

	private PreferenceStore(Context context) {
		super(context, "battery_settings");
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, since the singleton outlives
			// any activity passed in.
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}
}
