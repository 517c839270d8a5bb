/*
 * Keeps one controller per process that loads a native ad through AdLoader and stamps
 * LockStyle.thirdAdLoadTime on each load. After load(), ThirdAdListener sets adReady and fills
 * adInfo. attachView() registers the view with the current loader, and release() destroys the
 * loader and drops the data. When the ad is closed or clicked, the listener dismisses the dialog
 * passed to setDialog.
 */
package com.galnonix.lockerdiy.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pingstart.adsdk.AdLoader;
import com.galnonix.lockerdiy.lockstyle.LockStyle;

public class ThirdAdController extends AdControllerBase {
	/**
	 * Starts true before any load; load() sets it false until data arrives.
	 */
	boolean adReady = true;

	Context context;

	com.pingstart.adsdk.NativeAd adInfo;

	Dialog dialog;

	private static ThirdAdController instance;

	AdLoader adLoader;

	private LockStyle lockStyle;

	private ThirdAdController(Context context) {
		this.context = context;
		lockStyle = LockStyle.getInstance(context);
	}

	public static ThirdAdController getInstance(Context context) {
		if (instance == null) {
			// Built with the application context, so the singleton does not hold on to an
			// activity.
			instance = new ThirdAdController(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * adReady stays false until ThirdAdListener receives non-null data. Each call records the load
	 * time and replaces adLoader.
	 */
	@Override
	public void load() {
		lockStyle.thirdAdLoadTime = System.currentTimeMillis();
		adReady = false;
		adLoader = new AdLoader(context, 1060, 1480, "YOUR_FACEBOOK_PLACEMENT_ID", true);
		adLoader.setAdListener(new ThirdAdListener(this));
		adLoader.loadAd();
	}

	@Override
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Requires load() first. After release(), adLoader is null.
	 */
	@Override
	public void attachView(View v) {
		adLoader.registerNativeView(v);
	}

	@Override
	public void release() {
		if (adInfo != null) {
			adInfo = null;
		}
		if (adLoader != null) {
			adLoader.destroy();
			adLoader = null;
		}
	}

	public com.pingstart.adsdk.NativeAd getAdInfo() {
		return adInfo;
	}
}
