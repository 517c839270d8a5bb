package com.galnonix.lockerdiy.ui;

import android.widget.TextView;

class SetTextTask
    implements Runnable
{

    SetTextTask(FixedWidthScrollView fixedwidthscrollview, TextView textview, int i)
    {
        owner = fixedwidthscrollview;
        label = textview;
        value = i;
    }

    @Override
    public void run()
    {
        // value is a string resource id; TextView.setText(int) looks it up instead of showing the
        // number.
        label.setText(value);
    }

    final FixedWidthScrollView owner;
    final TextView label;
    final int value;
}
