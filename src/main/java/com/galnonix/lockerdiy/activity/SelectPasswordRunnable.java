/*
 * Runnable that starts PasswordSettingActivity with request code 2. That screen returns RESULT_OK
 * only after a confirmed pattern is saved, and RESULT_CANCELED otherwise.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;

/**
 * Opens the password screen for request 2; its RESULT_OK saves the lock style or asks for the
 * security question (MainActivity.onActivityResult).
 */
class SelectPasswordRunnable implements Runnable {
    final MainActivity activity;

    SelectPasswordRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivityForResult(new Intent(this.activity, PasswordSettingActivity.class), 2);
    }
}
