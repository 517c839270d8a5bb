package com.galnonix.lockerdiy.util;

import com.galnonix.lockerdiy.R;

class ThirdAdListener implements com.pingstart.adsdk.o {
	final ThirdAdController owner;

	ThirdAdListener(ThirdAdController controller) {
		owner = controller;
	}

	/**
	 * Dismisses the dialog only if one was set and is showing.
	 */
	@Override
	public void a() {
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
	}

	/**
	 * Ignored once release() has nulled adView. Exceptions are swallowed.
	 */
	@Override
	public void a(com.pingstart.adsdk.a.a adData) {
		try {
			if (owner.adView != null && adData != null) {
				owner.adReady = true;
				owner.adInfo = adData;
			}
		} catch (Exception exception) {
		}
	}

	@Override
	public void b() {
	}

	/**
	 * Shows the toast, then dismisses the dialog the same way as a().
	 */
	@Override
	public void c() {
		ToastHelper.showToast(owner.context, R.string.open_market);
		if (owner.dialog != null && owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
	}
}
