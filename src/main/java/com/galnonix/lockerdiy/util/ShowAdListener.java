package com.galnonix.lockerdiy.util;

import com.galnonix.lockerdiy.R;

class ShowAdListener implements com.pingstart.adsdk.AdListener {
	final AdManager owner;

	ShowAdListener(AdManager adManager) {
		owner = adManager;
	}

	@Override
	public void onAdClosed() {

	}

	/**
	 * Keeps the data and sets adReady only while the owner still has a loader and the data is non-null.
	 * Exceptions are swallowed.
	 */
	@Override
	public void onAdLoaded(com.pingstart.adsdk.NativeAd nativeAdData) {
		try {
			if (owner.adLoader != null && nativeAdData != null) {
				owner.adReady = true;
				owner.nativeAd = nativeAdData;
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void onAdError() {

	}

	/**
	 * ToastHelper throttles this, so repeated calls within 3 s show one toast.
	 */
	@Override
	public void onAdClicked() {
		ToastHelper.showToast(owner.context, R.string.open_market);
	}
}
