/*
 * Runnable posted to a DigitalClock's handler that redraws that clock with the shared clockColor
 * and with the text size of the receiver's strongly held clock.
 */
package com.galnonix.lockerdiy.ui;

class ClockRefreshTask
    implements Runnable
{

    ClockRefreshTask(ScreenStateReceiver receiver, DigitalClock clock)
    {
        this.receiver = receiver;
        this.clock = clock;
    }

    @Override
    public void run()
    {
        clock.refreshDisplay(DigitalClock.clockColor, receiver.clock.textSize);
    }

    final ScreenStateReceiver receiver;
    final DigitalClock clock;
}
