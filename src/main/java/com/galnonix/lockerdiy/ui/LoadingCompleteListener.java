package com.galnonix.lockerdiy.ui;

class LoadingCompleteListener
    implements com.c.a.b
{

    LoadingCompleteListener(LoadingView loadingview)
    {
        view = loadingview;
    }

    @Override
    public void a(com.c.a.a a1)
    {
    }

    /**
     * On b the indicator is reset first, then the view is told loading is complete.
     */
    @Override
    public void b(com.c.a.a a1)
    {
        view.indicator.reset();
        view.complete();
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
