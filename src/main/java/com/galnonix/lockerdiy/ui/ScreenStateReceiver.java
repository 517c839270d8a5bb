/*
 * Receives broadcasts that keep a DigitalClock refreshing. Each broadcast may update the strong
 * clock's autoUpdate flag, and a redraw is then posted to the weakly held clock. Once that clock
 * has been garbage collected, the receiver unregisters itself through the strong clock's
 * appContext.
 */
package com.galnonix.lockerdiy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class ScreenStateReceiver extends BroadcastReceiver
{

    public ScreenStateReceiver(DigitalClock clock, DigitalClock weakClock)
    {
        super();
        this.clock = clock;
        clockRef = new WeakReference(weakClock);
    }

    private void updateClock()
    {
        DigitalClock weakClock = (DigitalClock)clockRef.get();
        if(weakClock != null)
        {
            // A refresh is posted only while autoUpdate is set, and it runs on the weak clock's
            // handler.
            if(clock.autoUpdate)
                weakClock.handler.post(new ClockRefreshTask(this, weakClock));
        } else
        {
            try
            {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which this catch swallows.
                clock.appContext.unregisterReceiver(this);
                return;
            }
            catch(RuntimeException e)
            {
                return;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if("custome_scrren_on_off".equals(intent.getAction()))
        {
            // The extra defaults to true, so a broadcast that lacks it turns updates back on.
            clock.autoUpdate = intent.getBooleanExtra("custome_scrren_on_off", true);
            clock.unlockSent = false;
        }
        updateClock();
    }

    final DigitalClock clock;
    private WeakReference clockRef;
}
