/*
 * Dialog that shows a recommended app. Each show() calls showRecommend, which binds the current ad
 * from the application's recommend controller into the content. The fallback app row is shown only
 * when there is no ad. Close just dismisses, while the open button first launches the other app.
 */
package com.galnonix.lockerdiy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.SecondAdController;

/**
 * The "try your luck" pick: the recommended ad when the recommend controller holds one, else
 * Locker Master. The content is chosen again on every show.
 */
public class LuckyDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;

	public LuckyDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_lucky);
		findViewById(R.id.lucky_close).setOnClickListener(this);
		findViewById(R.id.recommend_master_open).setOnClickListener(this);
	}

	@Override
	public void show() {
		// Refills before super.show, so a reused dialog shows whatever ad the controller holds
		// now.
		showRecommend(getWindow().getDecorView(), this);
		super.show();
	}

	/**
	 * Fills a view_recommend_app: the recommend ad if one is held, else the Locker Master row.
	 * dialog, if any, is closed after an ad click.
	 */
	public static void showRecommend(View content, Dialog dialog) {
		SecondAdController controller = LockerApplication.recommendAdController;
		com.pingstart.adsdk.NativeAd ad = controller.getAdInfo();
		MessageDetailDialog.bindAd(content, ad, controller, dialog);
		// The fallback row is visible exactly when getAdInfo returned null.
		content.findViewById(R.id.recommend_master).setVisibility(ad == null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recommend_master_open) {
			LockerUtils.openLockerMasterApp(activity);
		}
		dismiss();
	}
}
