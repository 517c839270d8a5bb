/*
 * Runnable that calls MainActivity.showNoticeShortcutDialog, so the dialog can be posted or
 * delayed through a Handler.
 */
package com.galnonix.lockerdiy.activity;

/**
 * Offers the home-screen shortcut on the first install.
 */
class FirstInstallRunnable implements Runnable {
    final MainActivity activity;

    FirstInstallRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showNoticeShortcutDialog();
    }
}
