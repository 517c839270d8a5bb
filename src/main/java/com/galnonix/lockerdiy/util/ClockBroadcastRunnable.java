/*
 * Sends the ACTION_CLOCK_RETURN_LOCKER_PATTERNPHOTO broadcast about every 150 ms while
 * LockerUtils.clockReturnActive stays true.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.content.Intent;

final class ClockBroadcastRunnable implements Runnable {
	final Context context;

	ClockBroadcastRunnable(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		while (LockerUtils.clockReturnActive) {
			try {
				Thread.sleep(150L);
			} catch (InterruptedException e) {
				// An interrupt does not stop the loop; only the flag, checked on each pass, ends
				// it.
				e.printStackTrace();
			}
			Intent intent = new Intent("ACTION_CLOCK_RETURN_LOCKER_PATTERNPHOTO");
			context.sendBroadcast(intent);
		}
	}
}
