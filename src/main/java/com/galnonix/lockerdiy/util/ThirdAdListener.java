package com.galnonix.lockerdiy.util;

import com.galnonix.lockerdiy.R;

class ThirdAdListener implements com.pingstart.adsdk.AdListener {
	final ThirdAdController owner;

	ThirdAdListener(ThirdAdController controller) {
		owner = controller;
	}

	/**
	 * Dismisses the dialog only if one was set and is showing.
	 */
	@Override
	public void onAdClosed() {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
	}

	/**
	 * Ignored once release() has nulled adLoader. Exceptions are swallowed.
	 */
	@Override
	public void onAdLoaded(com.pingstart.adsdk.NativeAd adData) {
		try {
			if (owner.adLoader != null && adData != null) {
				owner.adReady = true;
				owner.adInfo = adData;
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void onAdError() {
	}

	/**
	 * Shows the toast, then dismisses the dialog the same way as onAdClosed().
	 */
	@Override
	public void onAdClicked() {
		ToastHelper.showToast(owner.context, R.string.open_market);
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
	}
}
