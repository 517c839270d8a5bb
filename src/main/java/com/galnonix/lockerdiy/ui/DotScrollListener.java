package com.galnonix.lockerdiy.ui;

/**
 * Callbacks of the message list: the page changed, a message was removed or added, each with the
 * height of the rows on the current page.
 */
public interface DotScrollListener {

    void onIndexChanged(int index);

    void onMessageRemoved(int count, int rowsHeight);

    void onMessageAdded(int count, int rowsHeight);
}
