/*
 * Puts the fragment's stored soundSummary back into the summary view before closing, so the shown
 * text again matches the last saved choice.
 */
package com.galnonix.lockerdiy.activity;

import android.content.DialogInterface;

class RingtoneCancelListener implements DialogInterface.OnClickListener {
    final PersonSettingsFragment fragment;

    RingtoneCancelListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.soundSummaryView.setText(this.fragment.soundSummary);
        dialogInterface.dismiss();
    }
}
