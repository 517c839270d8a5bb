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

/**
 * Pages are stacked vertically, each one view height tall; subclasses get onPageChanged after
 * every snap.
 */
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
        setWillNotDraw(false);
        this.context = context;
        initPager();
    }

    private void initPager()
    {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The measured height comes from this dimension, not from the parent's height spec.
        pageHeight = getResources().getDimensionPixelSize(com.galnonix.lockerdiy.R.dimen.message_layout_height);
    }

    private void trackVelocity(MotionEvent motionevent)
    {
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(motionevent);
    }

    private void snapToPage()
    {
        // Rounds to the nearest page: with height 400 and scrollY 650, (650 + 200) / 400 = 2.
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

    private int getScrollVelocity()
    {
        // Units of 1000 give pixels per second, which are compared against ±100 on release.
        velocityTracker.computeCurrentVelocity(1000);
        return (int)velocityTracker.getYVelocity();
    }

    public abstract void onPageChanged(int i);

    void scrollToPage(int i)
    {
        currentPage = i;
        int k;
        if(currentPage > pageCount - 1)
            k = pageCount - 1;
        else
        if(currentPage < 0)
            k = 0;
        else
            k = currentPage;
        currentPage = k;
        int l = currentPage * getHeight() - getScrollY();
        // The duration in ms is twice the distance, so 300 px takes 600 ms; onPageChanged fires
        // before the animation ends.
        scroller.startScroll(0, getScrollY(), 0, l, 2 * Math.abs(l));
        onPageChanged(currentPage);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // Keeps redrawing and stepping the scroll position until the scroller finishes.
        if(scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        int i = motionevent.getAction();
        // Action 2 is MOVE, 0 DOWN, 1 UP and 3 CANCEL; once dragging, every MOVE is intercepted
        // without further checks.
        if(i != 2 || !dragging)
        {
            boolean flag;
            switch(i)
            {
            default:
                break;

            case 0:
                trackVelocity(motionevent);
                lastTouchY = motionevent.getY();
                // A DOWN during a running scroll is taken over at once, so the page can be caught
                // mid-animation.
                if(!scroller.isFinished())
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                dragging = flag;
                break;

            case 2:
                float f = motionevent.getY();
                int j = (int)Math.abs(f - lastTouchY);
                // Only movement beyond the system touch slop starts a drag, which leaves taps to
                // the children.
                if(j > touchSlop)
                {
                    dragging = true;
                    lastTouchY = f;
                }
                break;

            case 1:
            case 3:
                dragging = false;
                releaseVelocityTracker();
                break;
            }
            return dragging;
        } else
        {
            return true;
        }
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        int i1 = getChildCount();
        int j1 = 0;
        for(int k1 = 0; k1 < i1; k1++)
        {
            View view = getChildAt(k1);
            if(view.getVisibility() != 8)
            {
                view.layout(0, j1, getWidth(), j1 + getHeight());
            }
            // The offset advances even for GONE children, so their slot stays as an empty page.
            j1 += getHeight();
        }

    }

    @Override
    protected void onMeasure(int i, int j)
    {
        int k = android.view.View.MeasureSpec.getSize(i);
        setMeasuredDimension(k, pageHeight);
        int l = getChildCount();
        for(int i1 = 0; i1 < l; i1++)
        {
            View view = getChildAt(i1);
            int j1 = android.view.View.MeasureSpec.makeMeasureSpec(k, android.view.View.MeasureSpec.EXACTLY);
            int k1 = android.view.View.MeasureSpec.makeMeasureSpec(pageHeight, android.view.View.MeasureSpec.EXACTLY);
            view.measure(j1, k1);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean flag = false;
        // Events are handled here only during a drag; otherwise the default View handling applies.
        if(dragging)
        {
            boolean flag1;
            trackVelocity(motionevent);
            switch(motionevent.getAction())
            {
            default:
                break;

            case 0:
                // A single page cannot be dragged.
                if(pageCount > 1)
                    flag1 = true;
                else
                    flag1 = false;
                dragging = flag1;
                if(dragging)
                {
                    if(scroller != null && !scroller.isFinished())
                        scroller.abortAnimation();
                    lastTouchY = motionevent.getY();
                } else
                {
                    return flag;
                }
                break;

            case 2:
                if(dragging)
                {
                    float f = motionevent.getY();
                    // A positive delta means the finger moved up, which scrolls toward later
                    // pages.
                    int i = (int)(lastTouchY - f);
                    int j;
                    // Halve the drag when pulling past the first or last page
                    if(currentPage == 0 && i < 0 || currentPage == pageCount - 1 && i > 0 || pageCount == 1)
                        j = i / 2;
                    else
                        j = i;
                    scrollBy(0, j);
                    lastTouchY = f;
                }
                break;

            case 1:
            case 3:
                if(dragging)
                {
                    // The tracker is non-null here because this branch passed every event through
                    // trackVelocity first.
                    int l = getScrollVelocity();
                    // Positive velocity is a downward fling to the previous page; anything within
                    // ±100 px/s snaps to the nearest page.
                    if(currentPage > 0 && l > 100)
                        scrollToPage(currentPage - 1);
                    else
                    if(currentPage < pageCount - 1 && l < -100)
                        scrollToPage(currentPage + 1);
                    else
                        snapToPage();
                }
                break;
            }
            flag = true;
        } else
        {
            flag = super.onTouchEvent(motionevent);
        }
        return flag;
    }

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    private float lastTouchY;
    private int touchSlop;
    int currentPage;
    int pageCount;
    Context context;
    int pageHeight;
}
