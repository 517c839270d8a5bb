// Stand-in for the interstitial ad SDK's entry point: shows nothing.
package com.nativemob.client;

import android.app.Activity;

public class NativeAPI {
	public static void showAdaptiveInterstitial(Activity activity) {
	}
}
