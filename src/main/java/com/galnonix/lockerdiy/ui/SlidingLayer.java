/*
 * FrameLayout that moves all its children together through translationY instead of scrolling
 * itself. onInterceptTouchEvent watches a gesture until canDrag accepts it, then takes it over.
 * onTouchEvent applies the finger's movement through setOffset. A release starts a 200 ms Scroller
 * animation, which computeScroll plays back frame by frame through the same setOffset. The
 * listener gets the open fraction on every change and a closed or opened callback when the
 * animation ends.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Panel holding the message list. Dragging down (once the list is on its first page) slides the
 * content down out of sight, dragging up brings it back; a release settles it open or closed.
 * The open fraction and the settled state go to the OnMessageChangedListener.
 */
public class SlidingLayer extends FrameLayout {
    private OnMessageChangedListener listener;
    private Scroller scroller;
    private int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * How far the content is moved down: 0 is open, the panel height is closed.
     */
    private float offset;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnInteractListener(OnMessageChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A downward drag closes unless the list is scrolled past its first page; an upward drag
     * opens a panel that is not fully open.
     */
    private boolean canDrag(float dy) {
        // Moves within the system touch slop are treated as taps or jitter and left to the
        // children.
        if (Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            // Downward drags stay with the first child while its scrollY is not 0.
            return getChildCount() > 0 && getChildAt(0).getScrollY() == 0;
        }
        return offset > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(ev.getY() - downY)) {
                    dragging = true;
                    // Restarting lastY at the moment of capture keeps the slop distance already
                    // travelled from making the panel jump.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends a cancel to the child and routes the rest of the gesture to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag(ev.getY() - downY)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                if (dragging) {
                    // Each move adds only the distance since the last event, so once the panel is
                    // clamped at an end, reversing the finger moves it at once.
                    setOffset(offset + ev.getY() - lastY);
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past a third of the height it closes, otherwise it opens again.
                    settle(offset > getHeight() / 3.0F ? getHeight() : 0.0F);
                }
                dragging = false;
                break;
        }
        // Always consuming keeps the gesture here even when the down landed where no child handles
        // it.
        return true;
    }

    private void setOffset(float value) {
        offset = Math.max(0.0F, Math.min(value, getHeight()));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (listener != null && getHeight() > 0) {
            // With a 900 px panel and offset 300, the listener gets 1 - 300/900 = 0.67.
            listener.onSlideOffset(1.0F - offset / getHeight());
        }
    }

    private void settle(float target) {
        // The offset is truncated to whole pixels; computeScroll then carries it to target over
        // 200 ms.
        scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            postInvalidate();
            // When the animation finishes, a non-zero offset can only be the closed end, since
            // settle targets 0 or the height.
            if (scroller.isFinished() && listener != null) {
                if (offset > 0) {
                    listener.onMessagesCleared();
                } else {
                    listener.onMessageReceived();
                }
            }
        }
    }
}
