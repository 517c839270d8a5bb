package com.galnonix.lockerdiy.util;

import com.galnonix.lockerdiy.R;

class ShowAdListener implements com.pingstart.adsdk.o {
	final AdManager owner;

	ShowAdListener(AdManager adManager) {
		owner = adManager;
	}

	@Override
	public void a() {

	}

	/**
	 * Keeps the data and sets adReady only while the owner still has a view and the data is non-null.
	 * Exceptions are swallowed.
	 */
	@Override
	public void a(com.pingstart.adsdk.a.a nativeAdData) {
		try {
			if (owner.adView != null && nativeAdData != null) {
				owner.adReady = true;
				owner.nativeAd = nativeAdData;
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void b() {

	}

	/**
	 * ToastHelper throttles this, so repeated calls within 3 s show one toast.
	 */
	@Override
	public void c() {
		ToastHelper.showToast(owner.context, R.string.open_market);
	}
}
