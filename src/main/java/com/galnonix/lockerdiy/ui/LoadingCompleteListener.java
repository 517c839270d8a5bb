/*
 * Animator listener for a LoadingView that reacts only when an animation ends; its start, cancel
 * and repeat callbacks do nothing.
 */
package com.galnonix.lockerdiy.ui;

class LoadingCompleteListener
    implements com.nineoldandroids.animation.Animator.AnimatorListener
{

    LoadingCompleteListener(LoadingView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
    {
    }

    /**
     * On onAnimationEnd the indicator is reset first, then the view is told loading is complete.
     */
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        view.indicator.reset();
        view.complete();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation)
    {
    }

    /**
     * Held strongly, so the view stays reachable for as long as an animator keeps this listener
     * attached.
     */
    final LoadingView view;
}
