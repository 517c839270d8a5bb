/*
 * Runnable that clears the pressed state of a MaterialRippleLayout's child when run.
 */
package com.galnonix.lockerdiy.ui;

class RipplePressResetTask implements Runnable {
    final MaterialRippleLayout rippleLayout;

    RipplePressResetTask(MaterialRippleLayout rippleLayout) {
        this.rippleLayout = rippleLayout;
    }

    @Override
    public void run() {
        rippleLayout.child.setPressed(false);
    }
}
