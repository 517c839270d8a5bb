/*
 * Forwards activity resume and pause to AdLifecycleTracker; logEvent calls have no effect because
 * its body is empty.
 */
package com.galnonix.lockerdiy.storage;

import android.app.Activity;

import com.analytics.tracker.AdLifecycleTracker;

public class AdHelper extends AdHelperBase {
	@Override
	public void onResume(Activity activity) {
		AdLifecycleTracker.onResume(activity);
	}

	@Override
	public void logEvent(String category, String action, String label, Long value) {

	}

	@Override
	public void onPause(Activity activity) {
		AdLifecycleTracker.onPause(activity);
	}
}
