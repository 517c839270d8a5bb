/*
 * Cancel handler of the shortcut notice. MainActivity's noticeDialog must already exist when the
 * button is clicked.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;

/**
 * Closes the shortcut notice without creating the shortcut.
 */
class CancelClickListener implements View.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.noticeDialog.dismiss();
    }
}
