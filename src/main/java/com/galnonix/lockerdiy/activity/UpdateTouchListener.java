/*
 * Finishes its UpdateActivity on the first touch event of any kind.
 */
package com.galnonix.lockerdiy.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the screen closes the UpdateActivity this listener was created with.
 */
class UpdateTouchListener implements View.OnTouchListener {
    final UpdateActivity activity;

    UpdateTouchListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.activity.finish();
        // Returning true consumes the event, so the touched view does no further handling of it.
        return true;
    }
}
