/*
 * Title-less dialog that shows one native ad. bindAd is a shared filler that RateDialog also calls
 * with its own window, so both layouts need the same ad_content view ids. Callers set the
 * listener, call setAd with an ad and a controller, then show the dialog. Whatever closes it goes
 * through the overridden dismiss, which notifies the listener after the window is gone.
 */
package com.galnonix.lockerdiy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.AdControllerBase;
import com.galnonix.lockerdiy.util.FirstAdController;

/**
 * Shows a native ad in full: icon, title, picture, text and its action button. Closing it tells
 * the AdClickListener.
 */
public class MessageDetailDialog extends Dialog {
	private AdClickListener adClickListener;

	public MessageDetailDialog(Context context) {
		super(context);
		// The no-title feature must be requested before setContentView; Android throws if it comes
		// after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_message_detail);
		findViewById(R.id.message_detail_close).setOnClickListener(new DismissClickListener(this));
	}

	public void setAdClickListener(AdClickListener listener) {
		this.adClickListener = listener;
	}

	/**
	 * Binds the ad; position says where it was opened from (0 is the home screen's ad row).
	 */
	public void setAd(FirstAdController controller, com.pingstart.adsdk.NativeAd ad, int position) {
		// The decor view is searched, so every id in the dialog's layout is found.
		bindAd(getWindow().getDecorView(), ad, controller, this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (adClickListener != null) {
			adClickListener.onAdDismissed();
		}
	}

	/**
	 * Fills the ad_content views with ad, or hides them when there is none. The controller
	 * registers the action button for the click and closes dialog after it.
	 */
	static void bindAd(View content, com.pingstart.adsdk.NativeAd ad, AdControllerBase controller, Dialog dialog) {
		View adView = content.findViewById(R.id.ad_content);
		// With no ad the controller is never touched, so a caller such as RateDialog may pass a
		// null controller together with a null ad.
		if (ad == null) {
			adView.setVisibility(View.GONE);
			return;
		}
		adView.setVisibility(View.VISIBLE);
		((TextView) content.findViewById(R.id.ad_content_title)).setText(ad.getTitle());
		((TextView) content.findViewById(R.id.ad_content_body)).setText(ad.getDescription());
		ad.loadIcon((ImageView) content.findViewById(R.id.ad_content_icon));
		ad.loadCoverImage((ImageView) content.findViewById(R.id.ad_content_image));
		controller.setDialog(dialog);
		controller.attachView(content.findViewById(R.id.ad_content_action));
	}
}
