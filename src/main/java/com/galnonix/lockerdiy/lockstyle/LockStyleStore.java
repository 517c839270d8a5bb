/*
 * Persists the drawn pattern and a backup password in the lock-style settings file, and checks
 * later input by comparing its text with the stored string.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.content.Context;

import com.galnonix.lockerdiy.prefs.PrefsStore;

import java.util.List;

/**
 * Stores and checks the picture pattern and the backup password.
 */
public class LockStyleStore {
	private final PrefsStore prefs;

	public LockStyleStore(Context context) {
		prefs = new PrefsStore(context);
	}

	/**
	 * The pattern is kept as the text of its list of cells, in the order drawn.
	 */
	public void savePattern(List pattern) {
		// This relies on List.toString, so a list of the cells 1, 5 and 9 is stored as "[1, 5,
		// 9]". A check only matches a list whose toString gives the same text, such as Integers in
		// draw order.
		prefs.putString("LOCK_PATTERN", pattern.toString());
	}

	public boolean checkPattern(List pattern) {
		// Returns false for null input and while nothing is stored, so a check before any save
		// always fails.
		return pattern != null && isPasswordSet() && pattern.toString().equals(prefs.getString("LOCK_PATTERN", ""));
	}

	/**
	 * True once a pattern has been saved.
	 */
	public boolean isPasswordSet() {
		return prefs.getString("LOCK_PATTERN", "").length() > 0;
	}

	public void savePassword(String password, int quality) {
		prefs.putString("LOCK_PASSWORD", password);
	}

	public boolean checkPassword(String password) {
		// A null or empty password is always rejected, whatever is stored.
		return password != null && password.length() > 0 && password.equals(prefs.getString("LOCK_PASSWORD", ""));
	}
}
