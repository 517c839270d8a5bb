/*
 * Click handler that only closes the dialog it is attached to, whichever button was pressed, and
 * writes no settings.
 */
package com.galnonix.lockerdiy.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PersonSettingsFragment fragment;

    DialogDismissListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
