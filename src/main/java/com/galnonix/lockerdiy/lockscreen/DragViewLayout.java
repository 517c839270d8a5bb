/*
 * Lays out three children and lets ViewDragHelper move them under DragCallback's control. While a
 * drag or settle runs, onLayout keeps the positions the callback set. When the helper is idle,
 * layoutAtRest puts everything back and records the header's size and top. computeScroll drives
 * the settle animation and resets the layout once it ends, while the static currentScreen, shared
 * by every instance, turns intercepting off on the pattern page.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lock content with a camera header in its bottom-right corner. Dragging the header up moves the
 * content (lockPhoto) up with it and shows the camera picture (background); DragCallback opens
 * the camera once the header reaches the top. Children, in order: content, camera picture, header.
 */
public class DragViewLayout extends ViewGroup {
    /**
     * The page FixedWidthScrollView shows. The header does not drag on page 0, the pattern.
     */
    private static int currentScreen = 1;
    ViewDragHelper dragHelper;
    OnCameraOpenedListener cameraOpenedListener;
    View lockPhoto;
    View background;
    View cameraHeader;
    /**
     * layoutAtRest resets dragScale to 1 and dragOffset to 0 at every rest layout.
     */
    float dragScale = 1.0F;
    float maxFlingVelocity;
    int headerTop;
    int headerHeight;
    int headerWidth;
    int dragOffset;
    int viewWidth;
    int viewHeight;
    /**
     * Set by DragCallback when it opens the camera; cleared when the header has settled.
     */
    boolean cameraOpened;
    private boolean settling;

    public DragViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each lock screen starts on the slide page.
        currentScreen = 1;
        dragHelper = ViewDragHelper.create(this, 1.0F, new DragCallback(this));
        // The value is scaled for the screen density, in pixels per second.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    public static void setCurrentScreen(int screen) {
        currentScreen = screen;
    }

    public void setOnCameraOpenedListener(OnCameraOpenedListener listener) {
        cameraOpenedListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by index, so the layout file must list them in this order.
        lockPhoto = getChildAt(0);
        background = getChildAt(1);
        cameraHeader = getChildAt(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The content always fills the whole layout, while the other two children take their own
        // measured size within the parent's spec.
        lockPhoto.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        measureChild(background, widthMeasureSpec, heightMeasureSpec);
        measureChild(cameraHeader, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Mid-drag: the children keep the places DragCallback gave them.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Laying each child at its own bounds keeps a layout pass during the drag from
                // snapping the children back.
                child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
            return;
        }
        viewWidth = r - l;
        viewHeight = b - t;
        layoutAtRest();
    }

    /**
     * Content full size, header in the bottom-right corner, camera picture hidden at the bottom.
     */
    private void layoutAtRest() {
        headerWidth = cameraHeader.getMeasuredWidth();
        headerHeight = cameraHeader.getMeasuredHeight();
        headerTop = viewHeight - headerHeight;
        dragOffset = 0;
        dragScale = 1.0F;
        lockPhoto.layout(0, 0, viewWidth, viewHeight);
        background.setVisibility(View.INVISIBLE);
        // Worked numbers: a 1080x1920 layout places the hidden picture at 460..620 across and
        // 1700..1860 down, and a 200x200 header at 880..1080 across and 1720..1920 down.
        background.layout(viewWidth / 2 - 80, viewHeight - 220, viewWidth / 2 + 80, viewHeight - 60);
        // A hidden header is not placed, so it cannot be grabbed.
        if (cameraHeader.getVisibility() != View.GONE) {
            cameraHeader.layout(viewWidth - headerWidth, headerTop, viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (currentScreen == 0) {
            // Cancelling drops any drag begun on the slide page, so the pattern page receives the
            // gesture untouched.
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // This always returns true, so the layout keeps receiving the rest of a gesture it started
        // handling.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // settling records that an animation ran, so the reset below runs once when the
            // animation ends instead of on every draw.
            settling = true;
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (settling) {
            // Settled back at rest or past the top: put everything back for the next drag.
            settling = false;
            cameraOpened = false;
            layoutAtRest();
        }
    }
}
