/*
 * Posted 100 ms after the screen turns on with no lock shown. In a ringtone mode it only starts
 * the audio return check; otherwise it shows the lock unless a call or an active return check
 * holds it back.
 */
package com.galnonix.lockerdiy.lockscreen;

import com.galnonix.lockerdiy.util.AudioReturnScheduler;

class ShowOnModeChangeTask implements Runnable {
    final LockScreenManager manager;

    ShowOnModeChangeTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int currentMode = manager.audioManager.getMode();
        if (AudioReturnScheduler.isRingtoneMode(currentMode)) {
            manager.audioModeHelper.startReturnCheck();
        } else if (!manager.inCall && !manager.audioModeHelper.getActive()) {
            manager.showLockScreen();
        }
    }
}
