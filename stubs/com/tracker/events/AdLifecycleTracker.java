// Stand-in for the event tracker: reports nothing.
package com.tracker.events;

import android.content.Context;

public class AdLifecycleTracker {
	public static void reportEvent(Context context, String event) {
	}
}
