/*
 * Runs on the worker thread started by message 1000000, looks up the latest missed call and posts
 * IconApplyTask to the manager's handler to display it.
 */
package com.galnonix.lockerdiy.lockscreen;

import com.galnonix.lockerdiy.util.MessageQuery;

class IconLoadTask implements Runnable {
    final LockScreenManager manager;

    IconLoadTask(LockScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MessageInfo messageInfo = MessageQuery.getLatestMissedCall(manager.context);
        manager.post(new IconApplyTask(this, messageInfo));
    }
}
