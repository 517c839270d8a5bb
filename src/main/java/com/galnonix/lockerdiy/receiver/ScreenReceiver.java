/*
 * Receiver owned by ScreenStateMonitor for screen on and off broadcasts. Each broadcast sets the
 * static ScreenStateMonitor.screenOn, notifies observers with a Boolean, and rebroadcasts the
 * custom on/off intent that BatteryReceiver listens for.
 */
package com.galnonix.lockerdiy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ScreenReceiver extends BroadcastReceiver {
    private boolean registered = false;
    final ScreenStateMonitor owner;
    ScreenReceiver(ScreenStateMonitor owner){
        this.owner = owner;

    }

    /**
     * With a null context nothing happens and the flag stays unchanged.
     */
    public void unregister(Context context){
        if(null != context){
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public boolean isRegistered(){
        return registered;
    }

    public void register(Context context){
        if(null != context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Gives this receiver a high priority (1000) among receivers of the same broadcasts.
            filter.setPriority(1000);
            context.registerReceiver(this,filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.setChanged();
        // Any action other than screen-on, which in practice is screen-off, counts as off.
        ScreenStateMonitor.screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
        owner.notifyObservers(Boolean.valueOf(ScreenStateMonitor.screenOn));
        // Reuses the monitor's single Intent and overwrites its extra on each broadcast.
        owner.screenIntent.putExtra("custome_scrren_on_off", ScreenStateMonitor.screenOn);
        owner.context.sendBroadcast(owner.screenIntent);
    }
}
