/*
 * Commits the ringtone last tapped in the list: the name at selectedRingtoneIndex becomes the
 * summary, and UNLOCK_RING "2", the ringtone id and the name are saved.
 */
package com.galnonix.lockerdiy.activity;

import android.content.DialogInterface;

class RingtoneConfirmListener implements DialogInterface.OnClickListener {
    final PersonSettingsFragment fragment;

    RingtoneConfirmListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // selectedRingtoneIndex must lie within ringtoneNames, or this throws before anything is
        // saved.
        this.fragment.selectedRingtoneName = this.fragment.ringtoneNames[this.fragment.selectedRingtoneIndex];
        this.fragment.soundSummary = this.fragment.selectedRingtoneName;
        this.fragment.soundSummaryView.setText(this.fragment.selectedRingtoneName);
        // "2" is the list choice's position in RingtoneChoiceListener.
        this.fragment.preferences.putString("UNLOCK_RING", "2");
        this.fragment.preferences.putInt("SYSTEM_RING_DEFAULT", this.fragment.selectedRingtoneId);
        this.fragment.preferences.putString("SYSTEM_RING_DEFAULT_SUMMARY", this.fragment.selectedRingtoneName);
        dialogInterface.dismiss();
    }
}
