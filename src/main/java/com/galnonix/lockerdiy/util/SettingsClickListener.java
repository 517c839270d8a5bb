/*
 * Click handler that first opens the locker master app through LockerUtils with the given
 * activity, then dismisses its dialog.
 */
package com.galnonix.lockerdiy.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class SettingsClickListener implements android.view.View.OnClickListener {

	final Dialog dialog;

	final Activity activity;

	SettingsClickListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		LockerUtils.openLockerMasterApp(activity);
		dialog.dismiss();
	}
}
