/*
 * Posted 100 ms after the screen turns off, it passes the current audio mode to the audio
 * scheduler's setActive, whose flag later gates showing the lock.
 */
package com.galnonix.lockerdiy.lockscreen;

class AudioModeChangeTask implements Runnable {
    final LockScreenManager manager;

    AudioModeChangeTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int mode = manager.audioManager.getMode();
        manager.audioModeHelper.setActive(mode);
    }
}
