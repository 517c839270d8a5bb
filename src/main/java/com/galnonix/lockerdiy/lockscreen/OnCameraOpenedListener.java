package com.galnonix.lockerdiy.lockscreen;

/**
 * DragCallback calls this when the dragged camera header reaches the top edge.
 */
public interface OnCameraOpenedListener {
    /**
     * Invoked when the dragSlide's panel is opened.
     */
    void openCamera();
}
