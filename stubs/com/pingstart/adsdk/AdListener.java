// Stand-in for the ad SDK's ad listener interface.
package com.pingstart.adsdk;

public interface AdListener {
	/** The ad was closed. */
	void onAdClosed();

	/** An ad was loaded. */
	void onAdLoaded(NativeAd ad);

	/** Loading failed. */
	void onAdError();

	/** The ad was clicked. */
	void onAdClicked();
}
