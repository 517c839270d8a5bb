/*
 * Forwards every broadcast it receives to LockScreenService, passing the broadcast's action string
 * as the ACTION_REBOOT_LOCK extra.
 */
package com.galnonix.lockerdiy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnonix.lockerdiy.service.LockScreenService;

/**
 * Starts LockScreenService at boot with a non-empty ACTION_REBOOT_LOCK extra; the service shows the
 * lock screen when "AUTO_START_DIY_LOCKER" is on.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is whatever action arrived, so the service gets a null value if the intent
        // carried none.
        context.startService(new Intent(context, LockScreenService.class).putExtra("ACTION_REBOOT_LOCK", intent.getAction()));
    }
}
