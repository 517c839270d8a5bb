/*
 * Cleanup at the end of a ripple. Unless the layout is still hovered, the ripple returns to radius
 * 0 and resting alpha. The end action then runs if one was given and runEndAction is set, and the
 * child's pressed state is cleared.
 */
package com.galnonix.lockerdiy.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RippleAnimatorListener extends AnimatorListenerAdapter {
    final MaterialRippleLayout rippleLayout;
    final Runnable endAction;

    RippleAnimatorListener(MaterialRippleLayout rippleLayout, Runnable endAction) {
        this.rippleLayout = rippleLayout;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reset
        if (!rippleLayout.hovered) {
            rippleLayout.setRadius(0);
            rippleLayout.setRippleAlpha(rippleLayout.restingAlpha);
        }
        if (endAction != null && rippleLayout.runEndAction) {
            endAction.run();
        }
        rippleLayout.child.setPressed(false);
    }
}
