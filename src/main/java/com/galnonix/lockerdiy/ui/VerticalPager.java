/*
 * Abstract ViewGroup that stacks its children as full-height pages and lets the user drag
 * vertically between them, with a Scroller snapping to a page. onInterceptTouchEvent starts a drag
 * once movement passes the touch slop; onTouchEvent then moves the content, resists drags past
 * either end and, on release, picks a page from fling velocity or the nearest offset. scrollToPage
 * clamps the target and starts the animation, which computeScroll advances frame by frame.
 * Subclasses learn of each target page through onPageChanged, and pageCount starts at 1, so only
 * the first page is reachable until it is raised.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.galnonix.lockerdiy.R;

public abstract class VerticalPager extends ViewGroup
{

    public VerticalPager(Context context)
    {
        super(context);
        scroller = null;
        velocityTracker = null;
        currentPage = 0;
        pageCount = 1;
        this.context = context;
        initPager();
    }

    public VerticalPager(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        scroller = null;
        velocityTracker = null;
        currentPage = 0;
        pageCount = 1;
        // Clears the will-not-draw flag so that the view's own drawing runs.
        setWillNotDraw(false);
        this.context = context;
        initPager();
    }

    /**
     * Reads the platform touch slop and the page height from the message_layout_height dimension;
     * onMeasure then uses this height for the pager and for every child.
     */
    private void initPager()
    {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pageHeight = getResources().getDimensionPixelSize(com.galnonix.lockerdiy.R.dimen.message_layout_height);
    }

    /**
     * Creates the tracker lazily on the first event; releaseVelocityTracker recycles it and sets
     * it to null, so the next gesture obtains a fresh one.
     */
    private void trackVelocity(MotionEvent event)
    {
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
    }

    /**
     * Rounds to the nearest page: with a height of 400 and scrollY 650, (650 + 200) / 400 = 2.
     */
    private void snapToPage()
    {
        scrollToPage((getScrollY() + getHeight() / 2) / getHeight());
    }

    private void releaseVelocityTracker()
    {
        if(velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Returns pixels per second, positive when the finger moves down; the tracker must exist,
     * which trackVelocity ensures before this is called from onTouchEvent.
     */
    private int getScrollVelocity()
    {
        velocityTracker.computeCurrentVelocity(1000);
        return (int)velocityTracker.getYVelocity();
    }

    public abstract void onPageChanged(int page);

    /**
     * Clamps the target into 0..pageCount−1, so page 5 with 3 pages becomes 2. The duration is
     * twice the distance in milliseconds, so a 400-pixel move takes 800 ms. onPageChanged is
     * called before the animation finishes, even when the page stays the same.
     */
    void scrollToPage(int page)
    {
        currentPage = page;
        int clampedPage;
        if(currentPage > pageCount - 1)
            clampedPage = pageCount - 1;
        else
        if(currentPage < 0)
            clampedPage = 0;
        else
            clampedPage = currentPage;
        currentPage = clampedPage;
        int delta = currentPage * getHeight() - getScrollY();
        scroller.startScroll(0, getScrollY(), 0, delta, 2 * Math.abs(delta));
        onPageChanged(currentPage);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // Each frame moves to the scroller's current position and requests another frame until the
        // scroller reports that it has finished.
        if(scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        // Once dragging, every MOVE is intercepted without further checks.
        if(action != MotionEvent.ACTION_MOVE || !dragging)
        {
            boolean scrolling;
            switch(action)
            {
            default:
                break;

            // A touch that lands while a snap is still animating becomes a drag at once, so the
            // moving page can be caught.
            case MotionEvent.ACTION_DOWN:
                trackVelocity(event);
                lastTouchY = event.getY();
                if(!scroller.isFinished())
                {
                    scrolling = true;
                } else
                {
                    scrolling = false;
                }
                dragging = scrolling;
                break;

            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                int distance = (int)Math.abs(y - lastTouchY);
                // Only vertical distance is measured, so horizontal swipes never start a drag, and
                // moves within the slop stay with the children.
                if(distance > touchSlop)
                {
                    dragging = true;
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                releaseVelocityTracker();
                break;
            }
            // Returning true takes the rest of the gesture from the children and sends it to
            // onTouchEvent.
            return dragging;
        } else
        {
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Each child is placed one view height below the previous one; GONE children still advance
        // top, so page i always starts at i × height, the offset scrollToPage scrolls to.
        int count = getChildCount();
        int top = 0;
        for(int i = 0; i < count; i++)
        {
            View view = getChildAt(i);
            if(view.getVisibility() != View.GONE)
            {
                view.layout(0, top, getWidth(), top + getHeight());
            }
            top += getHeight();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        // The pager reports pageHeight as its own height whatever the height spec says, and every
        // child is measured at exactly width × pageHeight.
        setMeasuredDimension(width, pageHeight);
        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            View view = getChildAt(i);
            int childWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY);
            int childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(pageHeight, android.view.View.MeasureSpec.EXACTLY);
            view.measure(childWidthSpec, childHeightSpec);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        // Events are handled here only after interception has set dragging; otherwise the default
        // View handling takes them.
        if(dragging)
        {
            boolean canDrag;
            trackVelocity(event);
            switch(event.getAction())
            {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                // A single page cannot be dragged, and in that case the event is reported as not
                // handled.
                if(pageCount > 1)
                    canDrag = true;
                else
                    canDrag = false;
                dragging = canDrag;
                if(dragging)
                {
                    // Stops any running snap so the drag continues from the current offset.
                    if(scroller != null && !scroller.isFinished())
                        scroller.abortAnimation();
                    lastTouchY = event.getY();
                } else
                {
                    return handled;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(dragging)
                {
                    float y = event.getY();
                    // delta is positive when the finger moves up, which scrolls toward later
                    // pages.
                    int delta = (int)(lastTouchY - y);
                    int scrollDelta;
                    // Halve the drag when pulling past the first or last page
                    if(currentPage == 0 && delta < 0 || currentPage == pageCount - 1 && delta > 0 || pageCount == 1)
                        scrollDelta = delta / 2;
                    else
                        scrollDelta = delta;
                    // For example, a 30-pixel pull down on the first page scrolls by −15, and
                    // integer division turns a 1-pixel pull into no movement.
                    scrollBy(0, scrollDelta);
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(dragging)
                {
                    // A release faster than 100 px/s with the finger moving down goes back one
                    // page, and one faster with the finger moving up goes forward; a slower
                    // release snaps to the nearest page.
                    int velocity = getScrollVelocity();
                    if(currentPage > 0 && velocity > 100)
                        scrollToPage(currentPage - 1);
                    else
                    if(currentPage < pageCount - 1 && velocity < -100)
                        scrollToPage(currentPage + 1);
                    else
                        snapToPage();
                }
                break;
            }
            // While dragging, every event is consumed, including actions not listed in the switch.
            handled = true;
        } else
        {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Set by interception once the slop is passed or a touch lands during a snap; cleared on up or
     * cancel, and by the single-page check on down.
     */
    private boolean dragging;
    private float lastTouchY;
    private int touchSlop;
    /**
     * Page last targeted by scrollToPage, which keeps it within 0..pageCount−1.
     */
    int currentPage;
    int pageCount;
    Context context;
    int pageHeight;
}
