/*
 * Runnable that calls MainActivity.showUnkillerDialog, so the dialog can go through a Handler.
 */
package com.galnonix.lockerdiy.activity;

/**
 * Shows the keep-alive (unkiller) dialog.
 */
class FirstRunRunnable implements Runnable {
    final MainActivity activity;

    FirstRunRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showUnkillerDialog();
    }
}
