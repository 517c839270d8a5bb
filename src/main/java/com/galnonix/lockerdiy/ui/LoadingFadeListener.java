package com.galnonix.lockerdiy.ui;

class LoadingFadeListener
    implements com.nineoldandroids.animation.Animator.AnimatorListener
{

    LoadingFadeListener(LoadingView loadingview)
    {
        view = loadingview;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator a1)
    {
    }

    /**
     * Only onAnimationEnd reacts, calling animateStep again so the loading cycle continues.
     */
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator a1)
    {
        view.animateStep();
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator a1)
    {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator a1)
    {
    }

    final LoadingView view;
}
