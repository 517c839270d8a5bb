/*
 * Broadcast receiver owned by BatteryMonitor. It listens for the system battery broadcast and for
 * the custom screen on/off action that ScreenReceiver sends. Battery broadcasts copy plug type,
 * status and level into the owner's shared BatteryState, while screen broadcasts update the
 * owner's screenOn flag. After either kind, if the screen is on, it saves the three values to
 * preferences and notifies the owner's observers. The registered flag lets the monitor register
 * only once.
 */
package com.galnonix.lockerdiy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
    private boolean registered = false;

    final BatteryMonitor owner;
    BatteryReceiver(BatteryMonitor owner){
        this.owner = owner;

    }

    /**
     * With a null context nothing happens and the flag stays unchanged.
     */
    public void unregister(Context context){
        if(null!=context){
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public boolean isRegistered(){
        return registered;
    }

    public void register(Context context){
        if (null != context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // The same action string that ScreenReceiver broadcasts, and its boolean extra has the
            // same name.
            filter.addAction("custome_scrren_on_off");
            context.registerReceiver(this,filter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if("custome_scrren_on_off".equals(intent.getAction())){
            // If the extra is missing, the screen is assumed on.
            owner.screenOn = intent.getBooleanExtra("custome_scrren_on_off", true);
        }else{
            owner.state.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            owner.state.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // These defaults match the monitor's starting values: unplugged 0, unknown status,
            // level 70.
            owner.state.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,70);
        }

        // While the screen is off, the state is still updated but not saved or announced. The
        // screen-on broadcast later saves and announces the latest values.
        if(owner.screenOn) {
            // Must come before notifyObservers, which does nothing unless the state is marked
            // changed.
            owner.setChanged();
            owner.preferences.putInt("PLUGGED_STATUS", owner.state.plugType);
            owner.preferences.putInt("BATTERY_LEVEL", owner.state.level);
            owner.preferences.putInt("BATTERY_STATUS", owner.state.status);
            // Observers receive the same mutable object each time, not a copy.
            owner.notifyObservers(owner.state);
        }
    }
}
