/*
 * Handles a pick in the three-way unlock sound dialog. Position 2 opens the ringtone list, while 0
 * and 1 store their choice and show its summary.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.galnonix.lockerdiy.R;

class RingtoneChoiceListener implements DialogInterface.OnClickListener {
    final PersonSettingsFragment fragment;
    final Context context;

    RingtoneChoiceListener(PersonSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // Comparing String.valueOf(which) to "2" is the same as which == 2; any position other
            // than 0, 1 or 2 only closes the dialog.
            if ("2".equals(String.valueOf(which))) {
                this.fragment.showRingtoneListDialog(this.context);
            } else if ("0".equals(String.valueOf(which))) {
                this.fragment.preferences.putString("SYSTEM_RING_DEFAULT_SUMMARY", this.context.getResources().getString(R.string.show_sound_default_summary_none));
                // UNLOCK_RING keeps the position as text, pairing "0" with the _none summary
                // string and "1" with the _default one, the same pair SplashActivity writes for
                // "1".
                this.fragment.preferences.putString("UNLOCK_RING", String.valueOf(which));
                this.fragment.soundSummary = this.context.getResources().getString(R.string.show_sound_default_summary_none);
                this.fragment.soundSummaryView.setText(this.fragment.soundSummary);
            } else if ("1".equals(String.valueOf(which))) {
                this.fragment.preferences.putString("SYSTEM_RING_DEFAULT_SUMMARY", this.context.getResources().getString(R.string.show_sound_default_summary_default));
                this.fragment.preferences.putString("UNLOCK_RING", String.valueOf(which));
                this.fragment.soundSummary = this.context.getResources().getString(R.string.show_sound_default_summary_default);
                this.fragment.soundSummaryView.setText(this.fragment.soundSummary);
            }
            // Dismissal follows the list branch too; if any step above throws, the catch skips
            // this line and the dialog stays open.
            dialogInterface.dismiss();
        } catch (Exception e) {
        }
    }
}
