/*
 * Replays a saved down event into a MaterialRippleLayout's child. It clears pendingPress, turns
 * off the child's long-clickable flag, passes it the event and sets it pressed, and starts the
 * ripple only when rippleOnLongPress is set.
 */
package com.galnonix.lockerdiy.ui;

import android.view.MotionEvent;

final class RippleTouchTask implements Runnable {
    final MaterialRippleLayout rippleLayout;
    private final MotionEvent downEvent;

    public RippleTouchTask(MaterialRippleLayout rippleLayout, MotionEvent downEvent) {
        this.rippleLayout = rippleLayout;
        this.downEvent = downEvent;
    }

    @Override
    public void run() {
        rippleLayout.pendingPress = false;
        rippleLayout.child.setLongClickable(false);
        rippleLayout.child.onTouchEvent(downEvent);
        rippleLayout.child.setPressed(true);
        if (rippleLayout.rippleOnLongPress) {
            rippleLayout.startRipple();
        }
    }
}
