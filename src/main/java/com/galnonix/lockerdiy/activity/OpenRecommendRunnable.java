/*
 * Runnable whose only action is to finish MainActivity. It holds that activity strongly until it
 * runs.
 */
package com.galnonix.lockerdiy.activity;

/**
 * Runs once the recommend screen is up after saving: the home screen closes, so leaving the
 * recommend screen returns to where the app was started from.
 */
class OpenRecommendRunnable implements Runnable {
    final MainActivity activity;

    OpenRecommendRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
