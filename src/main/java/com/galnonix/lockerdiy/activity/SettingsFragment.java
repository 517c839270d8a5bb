/*
 * Inflates its preferences from XML below its own Titlebar, whose back action finishes the screen.
 * Only NOTIFICATION_PREVIEW gets a change listener. onPreferenceChange vetoes turning it on until
 * hasNotificationAccess holds, and onActivityResult checks again after request 33 and sets the box
 * itself.
 */
package com.galnonix.lockerdiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.widget.Titlebar;
import com.galnonix.lockerdiy.widget.TitlebarClickListener;

/**
 * The settings screen. Its preferences (res/xml/settings.xml) are saved in the default preferences
 * file that util.Preferences reads; three entries open the sound, right-screen and privacy screens.
 */
public class SettingsFragment extends PreferenceActivity implements TitlebarClickListener,
        Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Titlebar titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(this);
        // The title bar shows the activity's own label.
        titlebar.setTitle(getTitle().toString());
        addPreferencesFromResource(R.xml.settings);
        findPreference("NOTIFICATION_PREVIEW").setOnPreferenceChangeListener(this);
    }

    /**
     * Turning the preview on first needs the notification access (accessibility below API 18);
     * without it the access screen opens and onActivityResult turns the preview on once granted.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only turning the preview on is checked; turning it off is never vetoed.
        if (Boolean.TRUE.equals(newValue) && !hasNotificationAccess()) {
            if (LockerUtils.isApi18OrAbove()) {
                LockerUtils.openNotificationListenerSettings(this);
            } else {
                LockerUtils.openAccessibilitySettings(this);
            }
            // Returning false keeps the box unchecked while the access screen is open.
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; only whether access is now granted decides, so leaving without
        // granting keeps the box off.
        if (requestCode == 33 && hasNotificationAccess()) {
            ((TwoStatePreference) findPreference("NOTIFICATION_PREVIEW")).setChecked(true);
        }
    }

    private boolean hasNotificationAccess() {
        // The same API 18 split as onPreferenceChange, so the check matches the access screen that
        // was opened.
        return LockerUtils.isApi18OrAbove() ? LockerUtils.isNotificationListenerEnabled(this)
                : LockerUtils.isAccessibilityEnabled(this);
    }

    @Override
    public void onBackAction() {
        finish();
    }

    /**
     * This screen has no right-button action.
     */
    @Override
    public void onRightClick() {
    }
}
