/*
 * Reads system bar sizes from the platform's own resources by name, looked up at run time because
 * they are not public. The main-keys property from SystemBarTint decides whether a navigation bar
 * exists. Navigation sizes come back 0 unless the navigation bar is both translucent and present.
 */
package com.galnonix.lockerdiy.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Sizes and placement of the system bars that SystemBarTint draws under.
 */
class TintConfig {
	private final Resources res;
	private final boolean translucentNavigation;

	TintConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
		this.res = activity.getResources();
		this.translucentNavigation = translucentNavigation;
	}

	private int systemSize(String type, String name) {
		int id = res.getIdentifier(name, type, "android");
		// An id of 0 means the platform has no such resource; it reads as 0 pixels, or as false
		// for a bool.
		if (id == 0) {
			return 0;
		}
		return type.equals("bool") ? (res.getBoolean(id) ? 1 : 0) : res.getDimensionPixelSize(id);
	}

	/**
	 * The system's navigation-bar setting; the qemu.hw.mainkeys property overrides it.
	 */
	boolean hasNavigationBar() {
		if ("1".equals(SystemBarTint.mainKeysProperty)) {
			return false;
		}
		return "0".equals(SystemBarTint.mainKeysProperty) || systemSize("bool", "config_showNavigationBar") == 1;
	}

	int getStatusBarHeight() {
		return systemSize("dimen", "status_bar_height");
	}

	/**
	 * On phones in landscape the navigation bar sits at the side.
	 */
	boolean isNavigationAtBottom() {
		Configuration config = res.getConfiguration();
		// A smallest width of 600 dp or more keeps the bar at the bottom in any orientation, while
		// a 360 dp phone turned to landscape gets false.
		return config.smallestScreenWidthDp >= 600 || config.orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	int getNavigationBarHeight() {
		return translucentNavigation && hasNavigationBar() ? systemSize("dimen", "navigation_bar_height") : 0;
	}

	int getNavigationBarWidth() {
		return translucentNavigation && hasNavigationBar() ? systemSize("dimen", "navigation_bar_width") : 0;
	}
}
