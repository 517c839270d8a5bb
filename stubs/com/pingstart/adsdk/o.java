// Stand-in for the ad SDK's ad listener interface.
package com.pingstart.adsdk;

public interface o {
	/** The ad was closed. */
	void a();

	/** An ad was loaded. */
	void a(com.pingstart.adsdk.a.a ad);

	/** Loading failed. */
	void b();

	/** The ad was clicked. */
	void c();
}
