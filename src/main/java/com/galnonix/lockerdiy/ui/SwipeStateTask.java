/*
 * Runnable that reports a finished swipe through onSwipeResult, true for open and false for close;
 * SwipeRevealLayout posts it with a delay.
 */
package com.galnonix.lockerdiy.ui;

class SwipeStateTask implements Runnable {
    final SwipeRevealLayout swipeLayout;
    final boolean open;

    SwipeStateTask(SwipeRevealLayout swipeLayout, boolean open) {
        this.swipeLayout = swipeLayout;
        this.open = open;
    }

    @Override
    public void run() {
        swipeLayout.onSwipeResult(open);
    }
}
