package com.galnonix.lockerdiy.ui;

class LoadingViewUpdater
    implements Runnable
{

    LoadingViewUpdater(LoadingView loadingview)
    {
        view = loadingview;
    }

    @Override
    public void run()
    {
        // Advances the loading animation by one step each time it runs.
        view.animateStep();
    }

    final LoadingView view;
}
