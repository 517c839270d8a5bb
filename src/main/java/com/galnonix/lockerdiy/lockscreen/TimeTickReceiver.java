/*
 * Passes the string resource id carried in the update_time extra to the slide screen's calendar
 * view, reading calendarView through the slide on every broadcast so that it is looked up at
 * receive time.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnonix.lockerdiy.R;

/**
 * Shows the greeting of an "update_time" broadcast on the slide lock screen's calendar plugin.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final LockScreenSlide slide;

    TimeTickReceiver(LockScreenSlide slide) {
        this.slide = slide;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The calendar plugin may be turned off; a broadcast without update_time shows the
        // good-morning string.
        if (slide.calendarView != null)
            slide.calendarView.showHelloText(intent.getIntExtra("update_time", R.string.good_morning));
    }
}
