// Stand-in for the Google sign-in check of the account-recovery path: sign-in is not rebuilt,
// so it never reports a signed-in user, and the return loop it starts ends at its first tick.
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.content.Intent;

public class GoogleLoginHelper {
	static volatile boolean running;

	/**
	 * True while the sign-in is still in front; never, as sign-in is not rebuilt.
	 */
	public static boolean isLoggedIn(Context context) {
		return false;
	}

	/**
	 * Ends the return loop.
	 */
	public static void clearLogin(Context context) {
		running = false;
	}

	/**
	 * Sends ACTION_GOOGLELOGIN_RETURN_LOCKER_PATTERNPHOTO from a thread every 150 ms until
	 * clearLogin is called.
	 */
	public static void startReturnBroadcast(final Context context) {
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					try {
						Thread.sleep(150L);
					} catch (InterruptedException e) {
						return;
					}
					context.sendBroadcast(new Intent("ACTION_GOOGLELOGIN_RETURN_LOCKER_PATTERNPHOTO"));
				}
			}
		}).start();
	}
}
