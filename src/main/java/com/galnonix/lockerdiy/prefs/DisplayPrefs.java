/*
 * Thin Preferences subclass bound to the display_settings file; every read and write goes through
 * the base class.
 */
package com.galnonix.lockerdiy.prefs;

import android.content.Context;

import com.galnonix.lockerdiy.util.Preferences;

/**
 * Screen metrics saved at start and system properties read once through getprop.
 */
public class DisplayPrefs extends Preferences {

	public DisplayPrefs(Context context) {
		super(context, "display_settings");
	}
}
