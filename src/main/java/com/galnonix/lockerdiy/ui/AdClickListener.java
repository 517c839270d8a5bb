/*
 * Single-method callback for code that must act once the ad detail dialog has gone away.
 */
package com.galnonix.lockerdiy.ui;

/**
 * Told when the ad detail dialog has been closed.
 */
public interface AdClickListener {
	void onAdDismissed();
}
