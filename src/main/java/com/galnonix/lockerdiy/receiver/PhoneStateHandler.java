/*
 * Call-state listener owned by PhoneStateMonitor. register and unregister subscribe it through
 * TelephonyManager, and each callback tells the owner's observers whether a call is active.
 */
package com.galnonix.lockerdiy.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneStateHandler extends PhoneStateListener {
    private boolean registered = false;
    final PhoneStateMonitor owner;
    PhoneStateHandler(PhoneStateMonitor owner){
        this.owner = owner;
    }

    public void register(TelephonyManager telephonyManager){
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        registered = true;
    }

    public boolean isRegistered(){
        return registered;
    }

    public void unregister(TelephonyManager telephonyManager){
        // LISTEN_NONE stops all callbacks for this listener.
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        registered = false;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Marks the state changed first, because Observable notifies observers only after
        // setChanged.
        owner.setChanged();
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                owner.notifyObservers(Boolean.valueOf(false));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            // Ringing and off-hook both count as an active call (true); only idle reports false.
            // Any other state notifies no one.
            case TelephonyManager.CALL_STATE_RINGING:
                owner.notifyObservers(Boolean.valueOf(true));
                break;
        }
    }
}
