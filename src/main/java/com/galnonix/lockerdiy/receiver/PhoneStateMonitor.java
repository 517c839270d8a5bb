package com.galnonix.lockerdiy.receiver;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Shares call state with observers. The telephony listener is active only while at least one
 * observer exists.
 */
public class PhoneStateMonitor extends Observable {
    private PhoneStateHandler listener;
    private static PhoneStateMonitor instance;
    final static Object lock = new Object();
    private TelephonyManager telephonyManager;
    /**
     * Returns the shared PhoneStateMonitor, creating it on first use.
     */
    public static PhoneStateMonitor getInstance(Context context){
        synchronized (lock){
            if(null == instance){
                instance = new PhoneStateMonitor(context);
            }
            return instance;
        }
    }

    private PhoneStateMonitor(Context context){
        // Only the TelephonyManager taken from the passed context is kept, not the context itself.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new PhoneStateHandler(this);
    }

    /**
     * Adds an observer for call state changes and starts listening if needed.
     */
    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        // countObservers is at least 1 right after super.addObserver, so this registers on the
        // first observer only.
        if(countObservers()>0 && !listener.isRegistered()){
            listener.register(telephonyManager);
        }
    }

    /**
     * Removes an observer and stops listening once none are left.
     */
    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if(countObservers()==0 && listener.isRegistered()){
            listener.unregister(telephonyManager);
        }
    }

    // lets the listener in this package mark the state as changed
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }
}
