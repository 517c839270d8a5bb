/*
 * Broadcasts the audio return action through the owner's context every 150 ms while
 * AudioReturnScheduler.looping stays true.
 */
package com.galnonix.lockerdiy.util;

import android.content.Intent;

class ReturnBroadcastLoop implements Runnable {
    final AudioReturnScheduler owner;

    ReturnBroadcastLoop(AudioReturnScheduler owner) {
        this.owner = owner;
    }

    public void run() {
        // The flag is read before each sleep, so one broadcast may still follow stop().
        while (AudioReturnScheduler.looping) {
            try {
                Thread.sleep(150L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Intent it = new Intent("ACTION_AUDIO_RETURN_LOCKER_PATTERNPHOTO");
            owner.context.sendBroadcast(it);
        }
    }
}
