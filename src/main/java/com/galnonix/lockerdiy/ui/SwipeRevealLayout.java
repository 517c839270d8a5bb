/*
 * A row whose detail view follows a horizontal drag, fading in an open icon for rightward drags
 * and a close icon for leftward ones. dispatchTouchEvent detects the swipe and onTouchEvent
 * scrolls the view. On release, settleSwipe opens, closes or resets against a quarter-screen
 * threshold. Open and close animate through a Scroller stepped in computeScroll, report to
 * onSwipeResult after a delay and briefly disable swiping, and initViews must run first.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.galnonix.lockerdiy.R;

public abstract class SwipeRevealLayout extends RelativeLayout {
    private View detailView;
    private ImageView openIcon;
    private ImageView closeIcon;

    private boolean hapticFired = false;
    /**
     * Set when a drag passes touch slop horizontally but not vertically, and cleared when the drag
     * settles.
     */
    private boolean swiping = false;

    boolean swipeEnabled = true;

    private Scroller scroller;
    private int touchSlop;
    /**
     * onTouchEvent also reuses downX as the previous x, so each move scrolls by the change since
     * the last event.
     */
    private int downX;
    private int downY;

    SwipeState state = SwipeState.NORMAL;

    int screenWidth = AppDisplayConfig.getInstance().screenWidth;
    /**
     * A quarter of the screen width, for example 270 px on a 1080-wide screen.
     */
    private int threshold = screenWidth * 1 / 4;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * The lock lasts the animation time plus 500 ms, for example 1000 ms after a 500 ms close.
     */
    private void lockSwipe(int swipeTime) {
        this.swipeEnabled = false;

        postDelayed(new SwipeLockResetTask(this), 500 + swipeTime);
    }

    private void notifySwipeDelayed(int delayMillis, boolean open) {
        postDelayed(new SwipeStateTask(this, open), delayMillis);
    }

    private void openSwipe(int fromX) {
        state = SwipeState.OPEN;

        // The remaining distance, capped at 500, also serves as the duration in ms. For example,
        // on a 1080-wide screen from -300, delta is 780 capped to 500. That gives a 500 px scroll
        // over 1000 ms, the result reported after 500 ms, and swiping locked for 1500 ms.
        int delta = screenWidth + fromX;
        delta = Math.min(delta, 500);
        int duration = Math.abs(delta);

        scroller.startScroll(detailView.getScrollX(), 0, -delta, 0, duration * 2);
        updateIconAlpha(-screenWidth);
        postInvalidate();

        notifySwipeDelayed(duration, true);
        lockSwipe(duration * 2);
    }

    private void closeSwipe(int fromX) {
        state = SwipeState.CLOSE;

        // Same as openSwipe for a positive scroll, but the duration is not doubled. From 300 on a
        // 1080-wide screen it moves 500 px in 500 ms and locks for 1000 ms.
        int delta = screenWidth - fromX;
        delta = Math.min(delta, 500);
        int duration = Math.abs(delta);

        scroller.startScroll(detailView.getScrollX(), 0, delta, 0, duration);
        updateIconAlpha(screenWidth);
        postInvalidate();

        notifySwipeDelayed(duration, false);
        lockSwipe(duration);
    }

    private void resetSwipe(int fromX) {
        state = SwipeState.NORMAL;
        // Duration is |min(fromX, 500)| ms, for example 200 ms from 200 and 100 ms from -100.
        int delta = Math.min(fromX, 500);
        int duration = Math.abs(delta);
        scroller.startScroll(fromX, 0, -fromX, 0, duration);
        invalidate();
        resetIcons();
    }

    private void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            detailView.scrollTo(0, 0);
        }
    }

    // Negative scroll reveals the open icon, positive scroll the close icon
    private void updateIconAlpha(int value) {
        // The scroll fraction is the alpha itself: -270 on a 1080-wide screen gives the open icon
        // 0.25, and zero goes to the close icon as 0.
        float ratio = value / (screenWidth * 1f);
        if (ratio < 0) {
            setOpen(Math.abs(ratio));
        } else {
            setClose(ratio);
        }
    }

    private void settleSwipe() {
        int fromX = detailView.getScrollX();
        if (fromX >= threshold) {
            closeSwipe(fromX);
        } else if (fromX <= -threshold) {
            openSwipe(fromX);
        } else {
            resetSwipe(fromX);
        }
    }

    private void resetIcons() {
        setOpen(0f);
        setClose(0f);
    }

    private void setClose(float alpha) {
        closeIcon.setAlpha(alpha);
    }

    private void setOpen(float alpha) {
        openIcon.setAlpha(alpha);
    }

    /**
     * setup all needed views for layout properly
     */
    public void initViews() {
        // The three views are looked up by id in this layout, so this must run after that content
        // exists.
        detailView = findViewById(R.id.message_item_detail);
        if (detailView == null) {
            throw new NullPointerException("The item detail is not exits!");
        }

        openIcon = (ImageView) findViewById(R.id.message_item_open);
        if (detailView == null) {
            throw new NullPointerException("The item open is not exits!");
        }

        closeIcon = (ImageView) findViewById(R.id.message_item_close);
        if (detailView == null) {
            throw new NullPointerException("The item close is not exits!");
        }

        resetIcons();
    }

    @SuppressWarnings("unused")
    public abstract void onSwipeResult(boolean open);

    protected void animateBack() {
        stopScroll();
        // Slides the detail view from scroll -screenWidth, off to the right, back to 0 over 500
        // ms.
        scroller.startScroll(-screenWidth, 0, screenWidth, 0, 500);
    }

    public boolean isSwiping() {
        return swiping;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {

            detailView.scrollTo(scroller.getCurrX(), scroller.getCurrY());

            // Requesting another frame before checking completion also keeps frames coming for the
            // scroll that animateBack starts.
            postInvalidate();

            if (scroller.isFinished()) {
                resetIcons();
                // A finished close chains into animateBack, while a finished open or reset snaps
                // the view to 0.
                if (state == SwipeState.CLOSE) {
                    state = SwipeState.NORMAL;
                    animateBack();
                } else {
                    detailView.scrollTo(0, 0);
                }
            }
        }
    }

    public boolean isInteractive() {
        // True while not dragging but with swiping disabled, as during the lock after an open or
        // close. MessageGroupView intercepts touches while any row reports it.
        return !swiping && !swipeEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with slop 16, moving 20 px sideways and 5 down starts a swipe, but
                // 20 and 18 does not.
                if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    swiping = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                // Moving the finger left gives a positive dx and scroll, toward the close side.
                int dx = downX - x;
                downX = x;
                detailView.scrollBy(dx, 0);
                int scrollX = detailView.getScrollX();
                updateIconAlpha(scrollX);

                if (!hapticFired && Math.abs(scrollX) >= threshold) {
                    hapticFired = true;
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel settles like up, so an interrupted drag still ends opened, closed or reset.
            case MotionEvent.ACTION_UP:
                settleSwipe();
                swiping = false;
                hapticFired = false;
                break;
        }

        return true;
    }

}
