// Stand-in for the ad SDK's ad loader: makes no request and never delivers an ad.
package com.pingstart.adsdk;

import android.content.Context;
import android.view.View;

public class b_2 {
	private o listener;

	public b_2(Context context, int publisherId, int slotId, String fallbackPlacement, boolean nativeAd) {
	}

	public b_2(Context context, int publisherId, int slotId) {
	}

	/** Sets the listener; it is never called. */
	public void a(o listener) {
		this.listener = listener;
	}

	/** Load request: does nothing. */
	public void a() {
	}

	/** Registers a view for clicks: does nothing. */
	public void a(View view) {
	}

	/** Releases the loader. */
	public void b() {
		listener = null;
	}
}
