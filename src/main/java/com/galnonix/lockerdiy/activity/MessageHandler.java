/*
 * Handler subclass whose BaseHandler base passes the owning screen in with each message.
 */
package com.galnonix.lockerdiy.activity;

import android.os.Message;

import com.galnonix.lockerdiy.ui.BaseHandler;

/**
 * MainActivity's delay handler: message 131072 refreshes the native ad row. The screen is held
 * weakly, so queued messages keep no destroyed screen alive.
 */
class MessageHandler extends BaseHandler {
    MessageHandler(MainActivity activity) {
        super(activity);
    }

    @Override
    protected void onHandleMessage(Object owner, Message msg) {
        // A null owner, or any message code other than 131072, is ignored.
        if (msg.what == 131072 && owner != null) {
            ((MainActivity) owner).refreshAd();
        }
    }
}
