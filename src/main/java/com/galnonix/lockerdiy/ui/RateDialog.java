/*
 * Title-less rating prompt. show binds the controller's current ad into the dialog just before it
 * appears. Either button closes it, and only the rate button opens the store through AdHelperBase.
 */
package com.galnonix.lockerdiy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.storage.AdHelperBase;
import com.galnonix.lockerdiy.util.ThirdAdController;

/**
 * Asks for a store rating after a new look was applied, with the ad the given controller holds
 * below the question.
 */
public class RateDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private ThirdAdController adController;

	public RateDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_rate);
		findViewById(R.id.rate_later).setOnClickListener(this);
		findViewById(R.id.rate_now).setOnClickListener(this);
	}

	public void setAdController(ThirdAdController controller) {
		this.adController = controller;
	}

	@Override
	public void show() {
		// Without a controller the ad is null, so bindAd hides the ad area and never uses the
		// controller.
		MessageDetailDialog.bindAd(getWindow().getDecorView(), adController != null ? adController.getAdInfo() : null, adController, this);
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Later needs no branch of its own: falling through to dismiss is its whole effect.
		if (v.getId() == R.id.rate_now) {
			AdHelperBase.rateApp(activity);
		}
		dismiss();
	}
}
