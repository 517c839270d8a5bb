package com.galnonix.lockerdiy.ui;

class LoadingFadeListener
    implements com.c.a.b
{

    LoadingFadeListener(LoadingView loadingview)
    {
        view = loadingview;
    }

    @Override
    public void a(com.c.a.a a1)
    {
    }

    /**
     * Only b reacts, calling animateStep again so the loading cycle continues.
     */
    @Override
    public void b(com.c.a.a a1)
    {
        view.animateStep();
    }

    @Override
    public void c(com.c.a.a a1)
    {
    }

    @Override
    public void d(com.c.a.a a1)
    {
    }

    final LoadingView view;
}
