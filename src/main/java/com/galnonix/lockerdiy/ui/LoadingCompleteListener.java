package com.galnonix.lockerdiy.ui;

class LoadingCompleteListener
    implements com.nineoldandroids.animation.Animator.AnimatorListener
{

    LoadingCompleteListener(LoadingView loadingview)
    {
        view = loadingview;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator a1)
    {
    }

    /**
     * On onAnimationEnd the indicator is reset first, then the view is told loading is complete.
     */
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator a1)
    {
        view.indicator.reset();
        view.complete();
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
