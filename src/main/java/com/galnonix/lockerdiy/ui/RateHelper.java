/*
 * Static entry points for the rating prompts. A private instance exists only as the like dialog's
 * positive-button listener. It carries the activity, the analytics helper and from until the
 * button is pressed, then logs the choice and opens the store page.
 */
package com.galnonix.lockerdiy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.storage.AdHelperBase;

/**
 * The home screen's rating prompts: the "not really" answer of the rate row and the like dialog,
 * whose positive button opens the store page.
 */
public class RateHelper implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final AdHelperBase analytics;
	private final int from;

	private RateHelper(Activity activity, AdHelperBase analytics, int from) {
		this.activity = activity;
		this.analytics = analytics;
		this.from = from;
	}

	/**
	 * The rate row goes away at once; the caller keeps it away on later launches.
	 */
	public static void onRateDeclined(Activity activity) {
		AdHelperBase.getInstance(activity.getApplicationContext()).logEvent("RATE", "RATE_NOPE", null, null);
		// The activity's current layout must contain rate_layout, since the result of findViewById
		// is used without a check.
		activity.findViewById(R.id.rate_layout).setVisibility(View.GONE);
	}

	/**
	 * from tells analytics where the dialog was opened (2: the home screen's menu).
	 */
	public static void showLikeDialog(Activity activity, AdHelperBase analytics, int from) {
		// A null negative listener is enough because AlertDialog closes itself on any button. The
		// positive listener is a fresh RateHelper carrying this call's from.
		new AlertDialog.Builder(activity)
				.setTitle(R.string.like_title)
				.setMessage(R.string.like_message)
				.setPositiveButton(R.string.rate_now, new RateHelper(activity, analytics, from))
				.setNegativeButton(R.string.rate_later, null)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		analytics.logEvent("RATE", "LIKE_RATE", String.valueOf(from), null);
		AdHelperBase.rateApp(activity);
	}
}
