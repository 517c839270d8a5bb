/*
 * Writes the new check state of the attached button to the fragment's preferences under
 * VIBRATE_FEEDBACK each time it changes, true when checked and false when cleared.
 */
package com.galnonix.lockerdiy.activity;

import android.widget.CompoundButton;

class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PersonSettingsFragment fragment;

    VibrateSwitchListener(PersonSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.preferences.putBoolean("VIBRATE_FEEDBACK", isChecked);
    }
}
