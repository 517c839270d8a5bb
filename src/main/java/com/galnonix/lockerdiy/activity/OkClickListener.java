/*
 * Confirm handler of the shortcut notice. It requests the shortcut through LockerUtils first, then
 * dismisses MainActivity's noticeDialog, which must be non-null.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;

import com.galnonix.lockerdiy.util.LockerUtils;

/**
 * Creates the home-screen shortcut and closes the notice.
 */
class OkClickListener implements View.OnClickListener {
    final MainActivity activity;

    OkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LockerUtils.createShortcut(this.activity);
        this.activity.noticeDialog.dismiss();
    }
}
