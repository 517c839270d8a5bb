package com.galnonix.lockerdiy.lockscreen;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * Works on DragViewLayout's fields directly and lays out its camera header, lock photo and
 * background itself.
 */
class DragCallback extends ViewDragHelper.Callback {
    final DragViewLayout dragLayout;

    DragCallback(DragViewLayout layout) {
        super();
        dragLayout = layout;
    }

    // Released: settle the header either at its resting place or above the top.
    @Override
    public void onViewReleased(View view, float xvel, float yvel) {
        super.onViewReleased(view, xvel, yvel);
        int targetTop = dragLayout.getPaddingTop();
        // Returns to headerTop only if more than 60% of the way down and yvel is above
        // -maxFlingVelocity. Otherwise the target is two header heights above the top padding.
        if (dragLayout.dragScale > 0.6F && yvel > -dragLayout.maxFlingVelocity)
            targetTop += dragLayout.headerTop;
        else
            targetTop -= 2 * dragLayout.headerHeight;
        dragLayout.dragHelper.settleCapturedViewAt(view.getLeft(), targetTop);
        dragLayout.invalidate();
    }

    // Position changed: move the header, photo and background along with the drag.
    @Override
    public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        float fraction;
        int rise;
        // With height 1920, headerHeight 300 and top 1000, dragOffset is 620.
        dragLayout.dragOffset = dragLayout.getHeight() - top - dragLayout.headerHeight;
        // Top divided by headerTop, so top equal to headerTop gives 1. Negative values become 0,
        // and there is no upper clamp.
        fraction = (float) top / (float) dragLayout.headerTop;
        if (!(fraction > 0.0F))
            fraction = 0.0F;
        dragLayout.dragScale = fraction;
        dragLayout.cameraHeader.setPivotX(dragLayout.headerWidth);
        dragLayout.cameraHeader.setPivotY(dragLayout.headerHeight);
        dragLayout.background.setVisibility(View.VISIBLE);
        // Background alpha stays between 0.5 and 1 and only changes while dragScale is below 0.5.
        if (dragLayout.dragScale > 0.5F)
            fraction = 0.5F;
        else
            fraction = dragLayout.dragScale;
        dragLayout.background.setAlpha(1.0F - fraction);
        dragLayout.cameraHeader.layout(dragLayout.viewWidth - dragLayout.headerWidth, dragLayout.headerTop - dragLayout.dragOffset, dragLayout.viewWidth, dragLayout.viewHeight - dragLayout.dragOffset);
        dragLayout.lockPhoto.layout(0, -dragLayout.dragOffset, dragLayout.viewWidth, dragLayout.viewHeight - dragLayout.dragOffset);
        // The 160 px background box sits 60 px above the bottom at dragScale 1. It rises as
        // dragScale falls: viewHeight 1920 at 0.5 lifts it 440 px.
        rise = (int) ((dragLayout.viewHeight / 2 - 80) * (1.0F - dragLayout.dragScale));
        dragLayout.background.layout(dragLayout.viewWidth / 2 - 80, dragLayout.viewHeight - 220 - rise, dragLayout.viewWidth / 2 + 80, dragLayout.viewHeight - 60 - rise);
        // cameraOpened makes openCamera fire once when the top reaches 0. Nothing here clears it.
        if (top <= 0 && !dragLayout.cameraOpened && dragLayout.cameraOpenedListener != null) {
            dragLayout.cameraOpened = true;
            dragLayout.cameraOpenedListener.openCamera();
        }
    }

    // Vertical drag range.
    @Override
    public int getViewVerticalDragRange(View view) {
        return dragLayout.headerTop;
    }

    // Clamps the vertical position between the top padding and the bottom limit.
    @Override
    public int clampViewPositionVertical(View view, int top, int dy) {
        int minTop = dragLayout.getPaddingTop();
        // The lower limit keeps the header's bottom padding inside the layout.
        int maxTop = (dragLayout.getHeight() - dragLayout.headerHeight) - dragLayout.cameraHeader.getPaddingBottom();
        return Math.min(Math.max(top, minTop), maxTop);
    }

    // Only the camera header can be captured.
    @Override
    public boolean tryCaptureView(View view, int pointerId) {
        return view == dragLayout.cameraHeader;
    }
}
