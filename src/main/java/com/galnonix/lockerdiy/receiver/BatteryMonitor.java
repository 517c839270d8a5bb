package com.galnonix.lockerdiy.receiver;

import android.content.Context;
import android.os.BatteryManager;

import com.galnonix.lockerdiy.preference.PreferenceStore;

import java.util.Observable;
import java.util.Observer;

/**
 * Process-wide battery state shared with observers. The system receiver is registered only while
 * at least one observer exists.
 */
public class BatteryMonitor extends Observable {

    private Context context;
    private BatteryReceiver receiver = new BatteryReceiver(this);
    private static final Object lock = new Object();
    private static BatteryMonitor instance;
    BatteryState state = new BatteryState();
    PreferenceStore preferences;
    /**
     * Mirrors the screen state from the "custome_scrren_on_off" broadcast. While false, battery
     * changes are recorded but not published.
     */
    boolean screenOn = true;
    /**
     * Returns the shared BatteryMonitor, creating it on first use.
     */
    public static BatteryMonitor getInstance(Context context){
        synchronized (lock){
            if(null == instance){
                instance = new BatteryMonitor(context);
            }
            return instance;
        }
    }

    private BatteryMonitor(Context context){
        // Keeps only the application context, so the singleton never holds an activity.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceStore.getInstance(this.context);
        // Defaults until the first broadcast: unplugged (0), status unknown and level 70.
        state.plugType = 0;
        state.status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        state.level = 70;
    }

    /**
     * Adds an observer for battery state changes and registers the receiver if needed.
     */
    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        if(countObservers()>0 && !receiver.isRegistered()){
            receiver.register(this.context);
        }
    }

    /**
     * Removes an observer and unregisters the receiver once none are left.
     */
    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if(countObservers()==0 && receiver.isRegistered()){
            receiver.unregister(this.context);
        }
    }

    // lets the receiver in this package mark the state as changed
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
