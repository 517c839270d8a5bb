/*
 * Runnable that calls hideLockScreen when run, so scheduleHide can remove the overlay after a
 * delay.
 */
package com.galnonix.lockerdiy.lockscreen;

class HideLockScreenTask implements Runnable {
    final LockScreenManager manager;

    HideLockScreenTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.hideLockScreen();
    }
}
