/*
 * Runnable that calls the LoadingView's animateStep once each time it runs.
 */
package com.galnonix.lockerdiy.ui;

class LoadingViewUpdater
    implements Runnable
{

    LoadingViewUpdater(LoadingView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.animateStep();
    }

    final LoadingView view;
}
