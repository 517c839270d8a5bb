/*
 * Wraps one SharedPreferences file with typed getters that return the caller's default when a key
 * is absent. Each setter opens its own editor and commits before returning. It also stores the
 * unlock question, which reads as an empty string when unset, and the unlock position, which reads
 * as 1 when unset.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		// Context.MODE_MULTI_PROCESS rereads the file when another process has
		// changed it.
		this(context, "com.galnonix.lockerdiy_preferences");
	}

	/**
	 * Protected, so a subclass can choose a different file name while sharing these accessors.
	 */
	protected Preferences(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
	}

	public float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	public void putFloat(String key, float value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		// commit() writes synchronously on the calling thread, so each setter call costs one disk
		// write and should stay off hot paths.
		editor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public String getUnlockQuestion() {
		// An empty string here means no question has been saved yet.
		return prefs.getString("PREF_UNLOCK_QUESTION", "");
	}

	public void setUnlockPosition(int position) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREF_UNLOCK_POSITION", position);
		editor.commit();
	}

	public void setUnlockQuestion(String questionText) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PREF_UNLOCK_QUESTION", questionText);
		editor.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getUnlockPosition() {
		// Returns 1 until setUnlockPosition has stored a value.
		return prefs.getInt("PREF_UNLOCK_POSITION", 1);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
