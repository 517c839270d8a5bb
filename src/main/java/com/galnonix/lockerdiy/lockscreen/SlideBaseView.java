/*
 * Provides a view group that holds at most one child, measured and placed at its top-left corner,
 * with empty hooks that subclasses override for messages, battery and unlock state. On attach it
 * paints itself black and, if it contains a DragViewLayout with id dragview, registers itself as
 * that layout's camera listener. openCamera then answers with a broadcast. setContentView inflates
 * a layout or takes a view and replaces any existing child.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.receiver.BatteryState;

/**
 * Base class for the LockScreen Views.
 *
 */
public class SlideBaseView extends ViewGroup implements OnCameraOpenedListener {

    /**
     * This context is kept for sending the camera broadcast and for inflating content layouts.
     */
    private Context context;

    public SlideBaseView(Context context) {
        this(context, null);
    }

    public SlideBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void openCamera() {
        // Sends a broadcast with the action string exactly as written, carrying no extras.
        Intent backCamera = new Intent("ACTION_CILICK_CAMERA_PATTERNPHOTO");
        context.sendBroadcast(backCamera);
    }

    /**
     * Removes all views and adds the new one.
     */
    public void replaceChild(View view, LayoutParams params) {
        // A null view is ignored, and the current child is kept.
        if (null != view) {
            removeAllViews();
            // Without params the view keeps its own, or gets the default ones.
            if (null == params)
                addView(view);
            else
                addView(view, params);
        }
    }

    public void showMessage(MessageInfo message) {
    }

    public void onBatteryInfo(BatteryState state) {
    }

    public void onScreenEvent(String pkg) {
    }

    /**
     * Every ViewGroup addView overload ends up here, so a second child of any kind throws.
     * replaceChild removes the existing child first to stay within this limit.
     */
    @Override
    public void addView(View view, int index, LayoutParams params) {
        if (this.getChildCount() > 0)
            throw new IllegalStateException("Can't add more than 2 views to a "
                    + this.getClass().getName());

        super.addView(view, index, params);
    }

    public void resetUnlockView() {
    }

    public void showUnlockView() {

    }

    @Override
    protected void onAttachedToWindow() {
        setBackgroundColor(Color.BLACK);

        DragViewLayout dragSlide = (DragViewLayout) findViewById(R.id.dragview);
        if (null != dragSlide) {
            dragSlide.setOnCameraOpenedListener(this);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the single child at the top-left corner at its measured size, on every pass.
        View child = getChildAt(0);

        if (null != child)
            child.layout(0, 0, child.getMeasuredWidth(), child
                    .getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Sizes itself to the first child, resolved against each spec. With EXACTLY 1080 the width
        // is 1080. With AT_MOST 1080 and a 500-pixel child it is 500. With no child, only an
        // EXACTLY spec gives a nonzero size.
        measureChildren(widthSpec, heightSpec);
        View child = getChildAt(0);
        int width = 0, height = 0;

        if (null != child) {
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }

        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height,
                heightSpec));
    }

    public void setContentView(int layoutResId) {
        // Inflated with no parent, the root gets no layout params from one, so replaceChild adds
        // it with default params.
        setContentView(inflate(context, layoutResId, null));
    }

    public void setContentView(View view) {
        replaceChild(view, null);
    }
}
