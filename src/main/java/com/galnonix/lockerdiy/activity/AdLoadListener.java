/*
 * Binds a loaded native ad into the activity's adPagerView and writes the found views back into
 * MainActivity's pager fields. The listener holds no state of its own: it reads and writes the
 * activity's fields and calls the activity's showWallpaperAdDialog.
 */
package com.galnonix.lockerdiy.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;

/**
 * Listener of the home screen's pager ad: a loaded ad is bound into adPagerView and shown by
 * showWallpaperAdDialog; a click or close dismisses that dialog.
 */
class AdLoadListener implements com.pingstart.adsdk.AdListener {
    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        dismissAdDialog();
    }

    @Override
    public void onAdLoaded(com.pingstart.adsdk.NativeAd ad) {
        // A null ad, or a screen that is finishing, shows nothing and opens no dialog.
        if (ad == null || this.activity.isFinishing()) {
            return;
        }
        // The views are looked up again on every load, so adPagerView must already be inflated by
        // the time an ad arrives.
        this.activity.pagerAdTitle = (TextView) this.activity.adPagerView.findViewById(R.id.nativeAdTitle);
        this.activity.pagerAdBody = (TextView) this.activity.adPagerView.findViewById(R.id.nativeAdBody);
        this.activity.pagerAdSponsored = (TextView) this.activity.adPagerView.findViewById(R.id.tvSponsored);
        this.activity.pagerAdIcon = (ImageView) this.activity.adPagerView.findViewById(R.id.nativeAdIcon);
        this.activity.pagerAdImage = (ImageView) this.activity.adPagerView.findViewById(R.id.nativeAdImage);
        this.activity.pagerAdAction = (Button) this.activity.adPagerView.findViewById(R.id.nativeAdCallToAction);
        this.activity.pagerAdTitle.setText(ad.getTitle());
        this.activity.pagerAdBody.setText(ad.getDescription());
        this.activity.pagerAdSponsored.setText(R.string.type_ad);
        ad.loadIcon(this.activity.pagerAdIcon);
        ad.loadCoverImage(this.activity.pagerAdImage);
        // The click target is registered through the activity's interstitialAd, so that field must
        // be set before an ad loads.
        this.activity.interstitialAd.registerNativeView(this.activity.pagerAdAction);
        this.activity.showWallpaperAdDialog();
    }

    /**
     * A failed load leaves the screen as it was, with no dialog shown.
     */
    @Override
    public void onAdError() {
    }

    @Override
    public void onAdClicked() {
        dismissAdDialog();
    }

    private void dismissAdDialog() {
        // A click or close can come when no dialog was ever shown, hence the null and isShowing
        // check.
        if (this.activity.adDialog != null && this.activity.adDialog.isShowing()) {
            this.activity.adDialog.dismiss();
        }
    }
}
