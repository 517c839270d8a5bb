/*
 * Callbacks for when a message is opened or closed, passing that message.
 */
package com.galnonix.lockerdiy.ui;

import com.galnonix.lockerdiy.lockscreen.MessageInfo;

public interface MessageOpenCloseListener {
    public abstract void onMessageOpened(MessageInfo message);

    public abstract void onMessageClosed(MessageInfo message);
}
