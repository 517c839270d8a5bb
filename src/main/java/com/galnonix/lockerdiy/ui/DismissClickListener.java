/*
 * Click handler that dismisses the MessageDetailDialog given at construction, whichever view was
 * clicked.
 */
package com.galnonix.lockerdiy.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MessageDetailDialog dialog;

    DismissClickListener(MessageDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
