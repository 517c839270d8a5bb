/*
 * Finishes its UpdateActivity whenever it runs; the delay comes from whoever posts the runnable,
 * not from this class.
 */
package com.galnonix.lockerdiy.activity;

/**
 * Closes the UpdateActivity this runnable was created with once its delay has passed.
 */
class UpdateTimeoutRunnable implements Runnable {
    final UpdateActivity activity;

    UpdateTimeoutRunnable(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
