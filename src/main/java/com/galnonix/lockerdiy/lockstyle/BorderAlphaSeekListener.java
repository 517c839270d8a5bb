/*
 * Throttles border-alpha updates from a discrete seek bar. While a touch is in progress it
 * forwards progress to the fragment's applyBorderAlpha only after a jump of more than 50 steps,
 * then forwards the final value on release. Changes outside a touch are ignored, so a call to
 * setProgress never reaches the fragment.
 */
package com.galnonix.lockerdiy.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class BorderAlphaSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    private boolean tracking;
    private boolean changed;
    int lastProgress;
    int currentProgress;
    final PictureStyleSettingFragment owner;
    BorderAlphaSeekListener(PictureStyleSettingFragment owner){
        this.owner = owner;
        this.tracking = false;
        this.changed = false;
    }

    // tracking started
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        tracking = true;
    }

    // progress changed
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        if(tracking){
            this.currentProgress = progress;
            changed = true;
            // The baseline starts at 0. For example, dragging to 40 forwards nothing, but 51
            // forwards and moves the baseline to 51.
            if(Math.abs(currentProgress - lastProgress)>50){
                lastProgress = currentProgress;
                owner.applyBorderAlpha(progress);
            }
        }
    }

    // tracking stopped
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        tracking = false;
        // Keeps the next drag measured from where this one ended.
        lastProgress = currentProgress;
        if(changed){
            changed = false;
            owner.applyBorderAlpha(currentProgress);
        }
    }
}
