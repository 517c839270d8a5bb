/*
 * Runnable that uses MainActivity only for its application context, which it passes to
 * LockerUtils.restartLockScreenService when run.
 */
package com.galnonix.lockerdiy.activity;

import com.galnonix.lockerdiy.util.LockerUtils;

/**
 * Restarts the lock-screen service, so it picks up the style just saved.
 */
class SaveSettingsRunnable implements Runnable {
    final MainActivity activity;

    SaveSettingsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LockerUtils.restartLockScreenService(this.activity.getApplicationContext());
    }
}
