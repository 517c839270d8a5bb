/*
 * Writes the new check state of the attached button to the activity's preferences under
 * PATTERN_LINE on every change, true when checked and false when cleared.
 */
package com.galnonix.lockerdiy.activity;

import android.widget.CompoundButton;

class PatternLineListener implements CompoundButton.OnCheckedChangeListener {
    final PasswordSettingActivity activity;

    PatternLineListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.preferences.putBoolean("PATTERN_LINE", isChecked);
    }
}
