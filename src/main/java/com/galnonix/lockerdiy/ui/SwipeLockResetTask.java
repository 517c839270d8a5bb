/*
 * Runnable that sets swipeEnabled back to true on a SwipeRevealLayout; lockSwipe posts it.
 */
package com.galnonix.lockerdiy.ui;

class SwipeLockResetTask implements Runnable {
    final SwipeRevealLayout swipeLayout;

    SwipeLockResetTask(SwipeRevealLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    @Override
    public void run() {
        swipeLayout.swipeEnabled = true;
    }
}
