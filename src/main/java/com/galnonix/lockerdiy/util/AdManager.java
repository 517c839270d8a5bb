package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.view.View;

import com.pingstart.adsdk.b_2;

/**
 * The native ad shown as a row on the lock screen. Holds the application context only.
 */
public class AdManager extends AdControllerBase {
	private static AdManager instance;

	Context context;

	b_2 adView;

	/**
	 * Set true once ShowAdListener has received ad data.
	 */
	boolean adReady;

	com.pingstart.adsdk.a.a nativeAd;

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
		adView = new b_2(context, 1060, 1480, "YOUR_FACEBOOK_PLACEMENT_ID", true);
		adView.a(new ShowAdListener(this));
		adView.a();
	}

	@Override
	public void release() {
		nativeAd = null;
		if (adView != null) {
			adView.b();
			adView = null;
		}
	}

	/**
	 * Null until an ad has loaded.
	 */
	public com.pingstart.adsdk.a.a getNativeAd() {
		return nativeAd;
	}

	public void registerAdView(View view) {
		if (adView != null) {
			adView.a(view);
		}
	}
}
