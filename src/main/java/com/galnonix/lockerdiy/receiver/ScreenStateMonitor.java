package com.galnonix.lockerdiy.receiver;

import android.content.Context;
import android.content.Intent;

import java.util.Observable;
import java.util.Observer;

/**
 * Shares screen on/off with observers and relays it to BatteryReceiver through the
 * "custome_scrren_on_off" broadcast.
 */
public class ScreenStateMonitor extends Observable {
    private static ScreenStateMonitor instance;
    private static final Object lock = new Object();
    private ScreenReceiver receiver = new ScreenReceiver(this);
    /**
     * Static, so it can be read without an instance. It stays true until the first screen
     * broadcast arrives.
     */
    public static boolean screenOn = true;
    Context context;
    Intent screenIntent;

    /**
     * Returns the shared ScreenStateMonitor, creating it on first use.
     */
    public static ScreenStateMonitor getInstance(Context context){
        synchronized (lock){
            if(null == instance){
                instance = new ScreenStateMonitor(context);
            }
            return instance;
        }
    }

    private ScreenStateMonitor(Context context){
        this.context = context.getApplicationContext();
        // One intent is reused, and its extra is overwritten before every send.
        screenIntent = new Intent("custome_scrren_on_off");
    }

    /**
     * Adds an observer for screen state changes and registers the receiver if needed.
     */
    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        if(countObservers()>0 && !receiver.isRegistered()){
            receiver.register(context);
        }
    }

    /**
     * Removes an observer and unregisters the receiver once none are left.
     */
    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if(countObservers()==0 && receiver.isRegistered()){
            receiver.unregister(context);
        }
    }

    // lets the receiver in this package mark the state as changed
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
