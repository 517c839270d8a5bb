/*
 * Animator listener that chains LoadingView animations, so each animation that ends starts the
 * view's next step, while start, cancel and repeat are ignored.
 */
package com.galnonix.lockerdiy.ui;

class LoadingFadeListener
    implements com.nineoldandroids.animation.Animator.AnimatorListener
{

    LoadingFadeListener(LoadingView view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
    {
    }

    /**
     * Only onAnimationEnd reacts, calling animateStep again so the loading cycle continues.
     */
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        view.animateStep();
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
     * The view whose animateStep is called again; while the listener is attached, this reference
     * keeps the view reachable.
     */
    final LoadingView view;
}
