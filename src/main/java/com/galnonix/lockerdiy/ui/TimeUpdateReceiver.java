/*
 * On each broadcast, passes the int extra update_time, which defaults to R.string.good_morning, to
 * the calendar view's greeting, as long as that view exists.
 */
package com.galnonix.lockerdiy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnonix.lockerdiy.R;

class TimeUpdateReceiver extends BroadcastReceiver
{

    TimeUpdateReceiver(FixedWidthScrollView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(view.calendarView != null)
            view.calendarView.showHelloText(intent.getIntExtra("update_time", R.string.good_morning));
    }

    final FixedWidthScrollView view;
}
