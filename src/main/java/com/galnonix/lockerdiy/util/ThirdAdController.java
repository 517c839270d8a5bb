package com.galnonix.lockerdiy.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pingstart.adsdk.b_2;
import com.galnonix.lockerdiy.lockstyle.LockStyle;

/**
 * Same lifecycle as FirstAdController. The load time goes to thirdAdLoadTime instead.
 */
public class ThirdAdController extends AdControllerBase {
	boolean adReady = true;

	Context context;

	com.pingstart.adsdk.a.a adInfo;

	Dialog dialog;

	private static ThirdAdController instance;

	b_2 adView;

	private LockStyle lockStyle;

	private ThirdAdController(Context context) {
		this.context = context;
		lockStyle = LockStyle.getInstance(context);
	}

	public static ThirdAdController getInstance(Context context) {
		if (instance == null) {
			instance = new ThirdAdController(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * adReady stays false until ThirdAdListener receives non-null data. Each call records the load
	 * time and replaces adView.
	 */
	@Override
	public void load() {
		lockStyle.thirdAdLoadTime = System.currentTimeMillis();
		adReady = false;
		adView = new b_2(context, 1060, 1480, "YOUR_FACEBOOK_PLACEMENT_ID", true);
		adView.a(new ThirdAdListener(this));
		adView.a();
	}

	@Override
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Requires load() first. After release(), adView is null.
	 */
	@Override
	public void attachView(View v) {
		adView.a(v);
	}

	/**
	 * A second call does nothing, because both fields are already null.
	 */
	@Override
	public void release() {
		if (adInfo != null) {
			adInfo = null;
		}
		if (adView != null) {
			adView.b();
			adView = null;
		}
	}

	public com.pingstart.adsdk.a.a getAdInfo() {
		return adInfo;
	}
}
