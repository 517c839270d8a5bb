/*
 * Process-wide singleton around one ad loader. load replaces the loader and clears adReady, and
 * ShowAdListener then fills nativeAd and adReady through their package-visible fields.
 * registerAdView registers the shown view with the loader. release drops both ad and loader, after
 * which registerAdView does nothing until the next load.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.view.View;

import com.pingstart.adsdk.AdLoader;

/**
 * The native ad shown as a row on the lock screen. Holds the application context only.
 */
public class AdManager extends AdControllerBase {
	private static AdManager instance;

	Context context;

	AdLoader adLoader;

	/**
	 * Set true once ShowAdListener has received ad data.
	 */
	boolean adReady;

	com.pingstart.adsdk.NativeAd nativeAd;

	private AdManager(Context context) {
		this.context = context;
	}

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void load() {
		adReady = false;
		adLoader = new AdLoader(context, 1060, 1480, "YOUR_FACEBOOK_PLACEMENT_ID", true);
		adLoader.setAdListener(new ShowAdListener(this));
		adLoader.loadAd();
	}

	@Override
	public void release() {
		nativeAd = null;
		if (adLoader != null) {
			adLoader.destroy();
			adLoader = null;
		}
	}

	/**
	 * Null until an ad has loaded.
	 */
	public com.pingstart.adsdk.NativeAd getNativeAd() {
		return nativeAd;
	}

	public void registerAdView(View view) {
		if (adLoader != null) {
			adLoader.registerNativeView(view);
		}
	}
}
