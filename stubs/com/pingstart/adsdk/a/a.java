// Stand-in for the ad SDK's native ad data; no instance is ever handed out.
package com.pingstart.adsdk.a;

import android.widget.ImageView;

public class a {
	/** Title. */
	public String b() {
		return "";
	}

	/** Body text. */
	public String c() {
		return "";
	}

	/** Shows the cover image: nothing to show. */
	public void a(ImageView view) {
	}

	/** Shows the icon: nothing to show. */
	public void loadIcon(ImageView view) {
	}
}
