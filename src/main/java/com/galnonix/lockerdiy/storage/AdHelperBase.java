/*
 * Shared helper for analytics hooks and outbound links. getInstance creates one AdHelper lazily
 * and returns it for every later call. The logging and lifecycle methods have empty bodies here,
 * and the static methods open store pages or a feedback mail.
 */
package com.galnonix.lockerdiy.storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.AppUtils;
import com.galnonix.lockerdiy.util.LockerUtils;

/**
 * Analytics and market links. The analytics calls are a stand-in and record nothing; the market
 * and feedback calls open the other apps.
 */
public class AdHelperBase {
	private static AdHelperBase instance;

	public static synchronized AdHelperBase getInstance(Context context) {
		if (instance == null) {
			instance = new AdHelper();
		}
		return instance;
	}

	/**
	 * The empty body means calls from activities record nothing unless a subclass overrides it.
	 */
	public void logEvent(String category, String action, String label, Long value) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	/**
	 * The feedback mail, written in Gmail.
	 */
	public void sendFeedbackEmail(Activity activity) {
		// A SENDTO intent with a bare mailto: URI; the recipient comes from EXTRA_EMAIL below.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// With the package pinned, startActivity throws ActivityNotFoundException when that mail
		// app is not installed.
		intent.setPackage("com.google.android.gm");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject, AppUtils.getVersionName(activity)));
		// Device model and OS release fill the message template, so replies carry the device
		// details.
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.feedback_message, Build.MODEL, Build.VERSION.RELEASE));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
		activity.startActivity(intent);
	}

	public static void rateApp(Context context) {
		LockerUtils.rateThisApp(context);
	}

	public static void openAppInMarket(Context context, String appId) {
		// Appends the id to the market details URI without escaping, so it must be a plain package
		// name.
		LockerUtils.openMarketUrl(context, "market://details?id=" + appId);
	}

	/**
	 * An app id handed to the app from outside opens that app's market page.
	 */
	public static void handleAppId(Context context, String appId) {
		openAppInMarket(context, appId);
	}
}
