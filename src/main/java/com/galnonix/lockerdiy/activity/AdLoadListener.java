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
        if (ad == null || this.activity.isFinishing()) {
            return;
        }
        this.activity.headerText = (TextView) this.activity.adPagerView.findViewById(R.id.nativeAdTitle);
        this.activity.valueText = (TextView) this.activity.adPagerView.findViewById(R.id.nativeAdBody);
        this.activity.label = (TextView) this.activity.adPagerView.findViewById(R.id.tvSponsored);
        this.activity.shareIcon = (ImageView) this.activity.adPagerView.findViewById(R.id.nativeAdIcon);
        this.activity.shareImage = (ImageView) this.activity.adPagerView.findViewById(R.id.nativeAdImage);
        this.activity.actionButton = (Button) this.activity.adPagerView.findViewById(R.id.nativeAdCallToAction);
        this.activity.headerText.setText(ad.getTitle());
        this.activity.valueText.setText(ad.getDescription());
        this.activity.label.setText(R.string.type_ad);
        ad.loadIcon(this.activity.shareIcon);
        ad.loadCoverImage(this.activity.shareImage);
        this.activity.interstitialAd.registerNativeView(this.activity.actionButton);
        this.activity.showWallpaperAdDialog();
    }

    @Override
    public void onAdError() {
    }

    @Override
    public void onAdClicked() {
        dismissAdDialog();
    }

    private void dismissAdDialog() {
        if (this.activity.adDialog != null && this.activity.adDialog.isShowing()) {
            this.activity.adDialog.dismiss();
        }
    }
}
