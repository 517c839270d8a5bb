/*
 * Runs after a rejected pattern: it clears the pattern view, counts the failure in the owner's
 * inputState and, once enough failures have accumulated, reveals a fallback layout.
 */
package com.galnonix.lockerdiy.ui;

import android.view.View;

import com.galnonix.lockerdiy.util.Preferences;

class RetryPatternTask
    implements Runnable
{

    RetryPatternTask(PatternResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // When the pattern view is gone, nothing happens and the failure is not counted.
        if(listener.owner.patternView != null)
        {
            listener.owner.patternView.clearPattern();
            listener.owner.inputState = 1 + listener.owner.inputState;
            // Once inputState reaches 4, the AUTO_START_DIY preference decides which layout
            // appears: styleLayout when it is true, questionLayout when it is false or unset.
            if(listener.owner.inputState >= 4 && (new Preferences(listener.owner.context)).getBoolean("AUTO_START_DIY", false))
                listener.owner.styleLayout.setVisibility(View.VISIBLE);
            else
            if(listener.owner.inputState >= 4 && !(new Preferences(listener.owner.context)).getBoolean("AUTO_START_DIY", false))
                listener.owner.questionLayout.setVisibility(View.VISIBLE);
        }
    }

    final PatternResultListener listener;
}
