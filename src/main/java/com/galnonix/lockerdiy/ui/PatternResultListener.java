/*
 * Checks each completed pattern with the owner's styleChecker. A match sends the unlock broadcast;
 * a mismatch switches the pattern view to Wrong and schedules a RetryPatternTask on the owner's
 * handler.
 */
package com.galnonix.lockerdiy.ui;

import java.util.List;

class PatternResultListener
    implements PatternListener
{

    PatternResultListener(FixedWidthScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPatternStart()
    {
    }

    @Override
    public void onPatternComplete(List list)
    {
        if(owner.styleChecker.checkPattern(list))
        {
            owner.sendUnlockBroadcast();
        } else
        {
            owner.patternView.setDisplayMode(DisplayMode.Wrong);
            // The 100 ms delay lets the Wrong state be shown before the retry task clears the
            // pattern.
            owner.handler.postDelayed(new RetryPatternTask(this), 100L);
        }
    }

    @Override
    public void onPatternCleared()
    {
    }

    @Override
    public void onPatternUpdated(List list)
    {
    }

    final FixedWidthScrollView owner;
}
