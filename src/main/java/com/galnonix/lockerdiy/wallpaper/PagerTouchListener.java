/*
 * Touch listener on the detail pager. It remembers where a touch went down and, when the touch
 * lifts within the system touch slop on both axes, toggles the activity's control layer.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A tap on the pager (a touch that did not move) shows or hides the detail controls. It returns
 * false, so the pager still pages.
 */
class PagerTouchListener implements View.OnTouchListener {
    final WallpaperDetailActivity activity;
    private float downX;
    private float downY;

    PagerTouchListener(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slop comes from ViewConfiguration in pixels. A move equal to or beyond it on
            // either axis counts as a drag and toggles nothing.
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                activity.animationView.toggle();
            }
        }
        return false;
    }
}
