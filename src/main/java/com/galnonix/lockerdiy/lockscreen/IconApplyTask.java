/*
 * Runs on the manager's handler with the missed call found by IconLoadTask, attaches the bundled
 * phone icon and shows it as a row. A null call or a lock view already removed is skipped, and any
 * error drops the row.
 */
package com.galnonix.lockerdiy.lockscreen;

import com.galnonix.lockerdiy.R;

class IconApplyTask implements Runnable {
    final IconLoadTask task;
    final MessageInfo info;

    IconApplyTask(IconLoadTask task, MessageInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null) {
            if (task.manager.lockView == null) {
                return;
            }
            try {
                info.icon = task.manager.context.getResources().getDrawable(R.drawable.android_phone);
                task.manager.lockView.showMessage(info);
            } catch (Exception ignored) {
            }
        }
    }
}
