/*
 * Throttles scale updates from a discrete seek bar. While a touch is in progress it forwards
 * progress to the fragment's applyScale only after a jump of more than 10 steps, then forwards the
 * final value on release. Changes outside a touch, such as the initial setProgress, are ignored.
 */
package com.galnonix.lockerdiy.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class ScaleSeekListener implements DiscreteSeekBar.OnProgressChangeListener {

    private boolean tracking;
    private boolean changed;
    int lastProgress;
    int currentProgress;
    final PictureStyleSettingFragment owner;
    ScaleSeekListener(PictureStyleSettingFragment owner){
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
            // For example, with a baseline of 0, progress 10 forwards nothing, but 11 calls
            // applyScale(11), giving a scale of 0.81.
            if(Math.abs(currentProgress - lastProgress)>10){
                lastProgress = currentProgress;
                owner.applyScale(progress);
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
            owner.applyScale(currentProgress);
        }
    }
}
