/*
 * Holds one lock-screen message. copyFrom overwrites all eight fields with another message's
 * values and shares its icon reference.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.graphics.drawable.Drawable;

public class MessageInfo {
    public Drawable icon;
    public String sender, title, body, action, key;
    public long timestamp;
    public int count;

    public void copyFrom(MessageInfo other) {
        title = other.title;
        body = other.body;
        action = other.action;
        sender = other.sender;
        icon = other.icon;
        key = other.key;
        timestamp = other.timestamp;
        count = other.count;
    }
}
