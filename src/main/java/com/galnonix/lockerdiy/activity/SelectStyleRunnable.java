/*
 * Runnable that starts LockStyleActivity with a plain startActivity, so, unlike the image and
 * password runnables, nothing comes back to MainActivity.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;

import com.galnonix.lockerdiy.lockstyle.LockStyleActivity;

/**
 * Opens the lock style editor.
 */
class SelectStyleRunnable implements Runnable {
    final MainActivity activity;

    SelectStyleRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, LockStyleActivity.class));
    }
}
