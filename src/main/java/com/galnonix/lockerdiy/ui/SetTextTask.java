package com.galnonix.lockerdiy.ui;

import android.widget.TextView;

class SetTextTask
    implements Runnable
{

    SetTextTask(FixedWidthScrollView owner, TextView label, int textId)
    {
        this.owner = owner;
        this.label = label;
        this.textId = textId;
    }

    @Override
    public void run()
    {
        // textId is a string resource id; TextView.setText(int) looks it up instead of showing the
        // number.
        label.setText(textId);
    }

    final FixedWidthScrollView owner;
    final TextView label;
    final int textId;
}
