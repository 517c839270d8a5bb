/*
 * Posted 100 ms after the screen turns on while the lock is shown. In a ringtone mode it removes
 * the lock and starts the scheduler's return check, so the lock can come back through the audio
 * return action.
 */
package com.galnonix.lockerdiy.lockscreen;

import com.galnonix.lockerdiy.util.AudioReturnScheduler;

class RelockOnSilentTask implements Runnable {
    final LockScreenManager manager;

    RelockOnSilentTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int currentMode = manager.audioManager.getMode();
        if (AudioReturnScheduler.isRingtoneMode(currentMode)) {
            manager.hideLockScreen();
            manager.audioModeHelper.startReturnCheck();
        }
    }
}
