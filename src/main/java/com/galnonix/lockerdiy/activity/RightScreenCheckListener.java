/*
 * Checked-change listener that writes straight to WidgetSettingsFragment's static preferences.
 */
package com.galnonix.lockerdiy.activity;

import android.widget.CompoundButton;

/**
 * Saves the right-screen switch of WidgetSettingsFragment on every toggle: true when checked.
 */
class RightScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WidgetSettingsFragment activity;

    RightScreenCheckListener(WidgetSettingsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // WidgetSettingsFragment.preferences must be set before the switch can toggle.
        WidgetSettingsFragment.preferences.putBoolean("RIGHT_SCREEN_PREFERENCE", isChecked);
    }
}
