/*
 * Sends the audio return broadcast every 150 ms until stop() is called, and records whether the
 * last audio mode passed in was a call mode. On API 21 and up the broadcasts come from a
 * ReturnBroadcastLoop thread controlled by the static looping flag; below that a repeating
 * AlarmManager alarm sends them, starting 500 ms after the request. The state lives in static
 * fields shared through the single instance.
 */
package com.galnonix.lockerdiy.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

public class AudioReturnScheduler {
    private static AudioReturnScheduler instance;
    private static boolean active;
    Context context;
    static boolean looping;

    private AudioReturnScheduler(Context context) {
        this.context = context;
        active = false;
    }

    /**
     * The first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static AudioReturnScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AudioReturnScheduler(context);
        }
        return instance;
    }

    public static boolean isRingtoneMode(int audioMode) {
        return audioMode == AudioManager.MODE_RINGTONE;
    }

    /**
     * True for any mode other than in-call, in-communication and ringtone, such as the normal
     * mode.
     */
    public static boolean isNormalMode(int audioMode) {
        return audioMode != AudioManager.MODE_IN_CALL && audioMode != AudioManager.MODE_IN_COMMUNICATION && audioMode != AudioManager.MODE_RINGTONE;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Each call on API 21 and up starts another thread; all of them end together once looping is
     * cleared.
     */
    public void startReturnCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            looping = true;
            Thread t = new Thread(new ReturnBroadcastLoop(this));
            t.start();
        } else {
            Intent it = new Intent("ACTION_AUDIO_RETURN_LOCKER_PATTERNPHOTO");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, it, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 500, 150, pendingIntent);
        }
    }

    public void stop() {
        looping = false;

        // The alarm is cancelled on every API level. An equal intent yields the same
        // PendingIntent, so this cancels the alarm set in startReturnCheck().
        Intent it = new Intent("ACTION_AUDIO_RETURN_LOCKER_PATTERNPHOTO");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, it, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public void setActive(int audioMode) {
        // Only the in-call and in-communication modes count as active.
        active = audioMode == AudioManager.MODE_IN_COMMUNICATION || audioMode == AudioManager.MODE_IN_CALL;
    }
}
