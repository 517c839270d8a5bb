/*
 * Handles the splash message by opening MainActivity from the splash screen and then finishing
 * that screen.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;
import android.os.Message;

import com.galnonix.lockerdiy.ui.BaseHandler;

/**
 * Leaves the splash screen for MainActivity when its message arrives. The splash is held weakly,
 * so the static reference in SplashActivity keeps no finished screen alive.
 */
class SplashTask extends BaseHandler {
    SplashTask(SplashActivity activity) {
        super(activity);
    }

    @Override
    protected void onHandleMessage(Object owner, Message msg) {
        SplashActivity activity = (SplashActivity) owner;
        // A splash closed in the meantime (back pressed) opens nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            // Finishing after MainActivity starts takes the splash off the back stack, so Back
            // from the main screen does not return to it.
            activity.finish();
        }
    }
}
