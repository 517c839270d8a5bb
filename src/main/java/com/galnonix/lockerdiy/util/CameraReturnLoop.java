/*
 * Sends the camera return broadcast while CameraHelper.running is true, reading the flag before
 * each sleep, so one broadcast can still follow a stop.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.content.Intent;

class CameraReturnLoop implements Runnable {
    final CameraHelper owner;
    final int delayedStart;
    final Context context;

    CameraReturnLoop(CameraHelper owner, int delayedStart, Context context) {
        this.owner = owner;
        this.delayedStart = delayedStart;
        this.context = context;
    }

    public void run() {
        long delay = this.delayedStart;
        while (CameraHelper.running) {
            delay += 150L;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Intent it = new Intent("ACTION_CAMERA_RETURN_LOCKER_PATTERNPHOTO");
            this.context.sendBroadcast(it);
            // After this reset each wait is 150 ms: delayedStart 500 gives broadcasts near 650,
            // 800 and 950 ms.
            delay = 0L;
        }
    }
}
