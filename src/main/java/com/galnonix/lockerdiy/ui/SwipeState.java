/*
 * Swipe outcome of a row; computeScroll turns CLOSE back into NORMAL when its scroll ends.
 */
package com.galnonix.lockerdiy.ui;

public enum SwipeState {
    OPEN, NORMAL, CLOSE
}
