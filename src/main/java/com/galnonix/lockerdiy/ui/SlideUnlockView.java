/*
 * Custom View that paints the whole control in onDraw and drives the handle from onTouchEvent
 * through handleOffset, the handle's distance from the start in pixels. A drag starts on
 * ACTION_DOWN over the handle and follows the finger on ACTION_MOVE, clamped between 0 and
 * maxOffset. On ACTION_UP it unlocks if the handle got 90% of the way. Every up or cancel snaps
 * the handle back to the start.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.Preferences;

/**
 * Slide-to-unlock control: a round handle at the left end of a track, with the hint in the middle.
 * Dragging the handle to the right end sends ACTION_UNLOCK_PATTERNPHOTO to this app; a shorter
 * drag springs back. progress is the hint's opacity, and the hint also fades as the handle moves.
 */
public class SlideUnlockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final String hint;
    private float progress = 1.0F;
    private float handleOffset;
    private float downX;
    private boolean dragging;

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = context.getString(R.string.slide_to_unlock);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0F,
                getResources().getDisplayMetrics()));
    }

    /**
     * Puts the handle back at the start and hides the hint until setProgress shows it again.
     */
    public void reset() {
        handleOffset = 0.0F;
        dragging = false;
        progress = 0.0F;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    private float handleRadius() {
        // The handle fills the height inside the top padding: a 100 px tall view with 10 px top
        // padding gives a 40 px radius.
        return getHeight() / 2.0F - getPaddingTop();
    }

    /**
     * How far the handle can move: the track width minus the handle.
     */
    private float maxOffset() {
        // With a 600 px width, 20 px side paddings and a 40 px radius, this is 600 - 40 - 80 = 480
        // px.
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2.0F * handleRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = handleRadius();
        float centerY = getHeight() / 2.0F;
        // Fraction of the way moved, guarded against a track no wider than the handle.
        float moved = maxOffset() > 0 ? handleOffset / maxOffset() : 0.0F;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 10.0F);
        paint.setAlpha(128);
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        // Hint opacity: progress 1 with the handle halfway (240 of 480 px) gives 255 * 0.5 = 127.
        paint.setAlpha((int) (255 * progress * (1.0F - moved)));
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // text on centerY.
        canvas.drawText(hint, getWidth() / 2.0F, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setAlpha(255);
        canvas.drawCircle(getPaddingLeft() + radius + handleOffset, centerY, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle starts a slide.
                dragging = event.getX() <= getPaddingLeft() + 2.0F * handleRadius() + handleOffset;
                // Storing the grab point relative to the handle keeps the handle under the finger
                // instead of jumping to the touch x.
                downX = event.getX() - handleOffset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    handleOffset = Math.max(0.0F, Math.min(event.getX() - downX, maxOffset()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // With a 480 px track the handle must reach 432 px; anything less only springs
                // back.
                if (dragging && handleOffset >= maxOffset() * 0.9F) {
                    sendUnlockBroadcast();
                }
                handleOffset = 0.0F;
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                handleOffset = 0.0F;
                dragging = false;
                invalidate();
                return true;
        }
        return true;
    }

    private void sendUnlockBroadcast() {
        // The flags make the pulse ignore the view's and the system's feedback settings, so only
        // the app's VIBRATE_FEEDBACK preference decides.
        if (new Preferences(getContext()).getBoolean("VIBRATE_FEEDBACK", false)) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        Intent intent = new Intent("ACTION_UNLOCK_PATTERNPHOTO");
        // Limiting the intent to this package means only this app's receivers get the unlock.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
