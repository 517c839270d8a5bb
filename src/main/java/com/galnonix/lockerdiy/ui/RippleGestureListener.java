/*
 * Tracks long presses for a MaterialRippleLayout. Each down clears longClickHandled, and a long
 * press sets it to whether the child consumed performLongClick. If it did, the ripple fades out,
 * animating first when rippleOnLongPress is set.
 */
package com.galnonix.lockerdiy.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MaterialRippleLayout rippleLayout;

    RippleGestureListener(MaterialRippleLayout rippleLayout) {
        this.rippleLayout = rippleLayout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        rippleLayout.longClickHandled = false;
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // RipplePerformClickTask skips its click while this is true.
        rippleLayout.longClickHandled = rippleLayout.child.performLongClick();
        // Long click handled, fade out
        if (rippleLayout.longClickHandled) {
            if (rippleLayout.rippleOnLongPress) {
                rippleLayout.animateRipple(null);
            }
            rippleLayout.fadeOut();
        }
    }
}
