// Stand-in for the ad analytics lifecycle tracker: records nothing.
package com.analytics.tracker;

import android.app.Activity;

public class AdLifecycleTracker {
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
