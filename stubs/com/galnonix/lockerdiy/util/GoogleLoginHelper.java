// Stand-in for the Google sign-in check of the account-recovery path: sign-in is not rebuilt,
// so it never reports a signed-in user.
package com.galnonix.lockerdiy.util;

import android.content.Context;

public class GoogleLoginHelper {

	public static boolean isLoggedIn(Context context) {
		return false;
	}

	public static void clearLogin(Context context) {
	}
}
