/*
 * Click handler that dismisses its dialog and asks LockerUtils.launchApp to open the
 * com.qihoo.security package. It then starts CleanActivity from the application context with
 * EXTRA_CLEAN set to EXTRA_QIHU_CLEAN.
 */
package com.galnonix.lockerdiy.util;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.activity.CleanActivity;

final class QihooClickListener implements View.OnClickListener {
	final Dialog dialog;

	QihooClickListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		LockerUtils.launchApp(LockerApplication.getContext(), "com.qihoo.security");
		Intent intent = new Intent(LockerApplication.getContext(), CleanActivity.class);
		intent.putExtra("EXTRA_CLEAN", "EXTRA_QIHU_CLEAN");
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LockerApplication.getContext().startActivity(intent);
	}
}
