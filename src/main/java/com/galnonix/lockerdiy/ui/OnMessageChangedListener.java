package com.galnonix.lockerdiy.ui;

/**
 * Callbacks of the sliding message panel.
 */
public interface OnMessageChangedListener {

    /**
     * How far the panel is open, from 0 (closed) to 1 (open), while it moves.
     */
    void onSlideOffset(float offset);

    /**
     * The panel has closed.
     */
    void onMessagesCleared();

    /**
     * The panel has opened.
     */
    void onMessageReceived();
}
