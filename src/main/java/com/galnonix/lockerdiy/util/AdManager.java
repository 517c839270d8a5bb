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

	AdLoader adView;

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
		adView = new AdLoader(context, 1060, 1480, "YOUR_FACEBOOK_PLACEMENT_ID", true);
		adView.setAdListener(new ShowAdListener(this));
		adView.loadAd();
	}

	@Override
	public void release() {
		nativeAd = null;
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	/**
	 * Null until an ad has loaded.
	 */
	public com.pingstart.adsdk.NativeAd getNativeAd() {
		return nativeAd;
	}

	public void registerAdView(View view) {
		if (adView != null) {
			adView.registerNativeView(view);
		}
	}
}
