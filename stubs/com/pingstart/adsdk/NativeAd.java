// Stand-in for the ad SDK's native ad data; no instance is ever handed out.
package com.pingstart.adsdk;

import android.widget.ImageView;

public class NativeAd {
	/** Title. */
	public String getTitle() {
		return "";
	}

	/** Body text. */
	public String getDescription() {
		return "";
	}

	/** Shows the cover image: nothing to show. */
	public void loadCoverImage(ImageView view) {
	}

	/** Shows the icon: nothing to show. */
	public void loadIcon(ImageView view) {
	}
}
