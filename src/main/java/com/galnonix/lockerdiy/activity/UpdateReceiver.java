/*
 * Finishes its UpdateActivity on any broadcast it receives. onReceive ignores both the context and
 * the intent's contents, so the filter the receiver is registered with decides what closes the
 * screen.
 */
package com.galnonix.lockerdiy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The "action.hide.dismissact" broadcast closes the UpdateActivity this receiver was created with.
 */
class UpdateReceiver extends BroadcastReceiver {
    final UpdateActivity activity;

    UpdateReceiver(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
