/*
 * Click handler that finishes the NoticeActivity passed in, whichever view was clicked.
 */
package com.galnonix.lockerdiy.activity;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    final NoticeActivity activity;

    NoticeCloseListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
