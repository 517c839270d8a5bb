/*
 * Posts a message with what 0 to the splash task, delayed by 1000 ms; the static task is copied to
 * a local so that the check and the send use the same value.
 */
package com.galnonix.lockerdiy.activity;

/**
 * Starts the splash delay: the splash task opens the next screen one second later. Nothing
 * happens when the splash has already been destroyed.
 */
class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashTask task = SplashActivity.splashTask;
        if (task != null) {
            task.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
