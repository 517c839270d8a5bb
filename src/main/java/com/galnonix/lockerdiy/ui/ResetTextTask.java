/*
 * Runnable bound to one LockPluginCalendarView. It reaches into the view's helloTextView field and
 * refresh method directly, so whoever posts it decides when the greeting ends.
 */
package com.galnonix.lockerdiy.ui;

import android.view.View;

class ResetTextTask
    implements Runnable
{

    ResetTextTask(LockPluginCalendarView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        // Ends the greeting: the hello line hides and refresh shows the calendar text again when
        // the settings let it show.
        view.helloTextView.setVisibility(View.INVISIBLE);
        view.refresh();
    }

    final LockPluginCalendarView view;
}
