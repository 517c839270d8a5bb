/*
 * Dismisses the activity's popup window only when it exists and is still showing, so a tip that
 * was closed earlier or never created is left alone.
 */
package com.galnonix.lockerdiy.activity;

/**
 * Closes the set-password tip a second after it appeared.
 */
class ShowPasswordTipRunnable implements Runnable {
    final MainActivity activity;

    ShowPasswordTipRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.popupWindow != null && this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        }
    }
}
