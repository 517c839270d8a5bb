// Stand-in for the ad SDK's ad loader: makes no request and never delivers an ad.
package com.pingstart.adsdk;

import android.content.Context;
import android.view.View;

public class AdLoader {
	private AdListener listener;

	public AdLoader(Context context, int publisherId, int slotId, String fallbackPlacement, boolean nativeAd) {
	}

	public AdLoader(Context context, int publisherId, int slotId) {
	}

	/** Sets the listener; it is never called. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Load request: does nothing. */
	public void loadAd() {
	}

	/** Registers a view for clicks: does nothing. */
	public void registerNativeView(View view) {
	}

	/** Releases the loader. */
	public void destroy() {
		listener = null;
	}
}
