/*
 * Shows a switch whose start state is RIGHT_SCREEN_PREFERENCE, true when unset, and hands its
 * changes to RightScreenCheckListener.
 */
package com.galnonix.lockerdiy.activity;

import android.os.Bundle;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.ztui.materialdesign.SwitchButton;

public class WidgetSettingsFragment extends TitlebarActivity {
    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    static Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings_widget);
        preferences = new Preferences(LockerApplication.getAppContext());
        SwitchButton showRightScreen = (SwitchButton) findViewById(R.id.show_right_screen);
        showRightScreen.setChecked(preferences.getBoolean("RIGHT_SCREEN_PREFERENCE", true));
        // The listener is attached after setChecked, so setting the start state does not fire it.
        showRightScreen.setOnCheckedChangeListener(new RightScreenCheckListener(this));
    }
}
