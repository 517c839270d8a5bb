/*
 * Drives the settings screen the way a user reaches it: MainActivity is built, its settings icon
 * is clicked, and the activity it asked to start is built from that same intent. The static
 * helpers are chained so that each test can walk on from there. click finds a list row by
 * preference key or by target class and runs its click to completion. follow takes the next
 * started intent and builds the activity it names. Every test checks what a change writes by
 * reading it back through a fresh Preferences, not only by looking at the widget.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.ztui.materialdesign.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen as the home screen's menu opens it, and the screens its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Starts MainActivity, clicks its settings icon and starts the screen it asked for. */
    static SettingsFragment openSettings() {
        // setup() runs the full create, start and resume sequence, so the menu view exists and can
        // be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_setting).performClick();
        // The shadow records started activities instead of launching them, so the intent has to be
        // taken from it here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsFragment.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent keeps any extras MainActivity put on it, which a plain
        // build would drop.
        return Robolectric.buildActivity(SettingsFragment.class, intent).setup().get();
    }

    /** Clicks the list row of the preference with this key, or of the entry opening this class. */
    static void click(SettingsFragment settings, String keyOrClass) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // The adapter's items are the Preference objects themselves, so a row's key or intent can
        // be read straight from its item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference p = (Preference) list.getAdapter().getItem(i);
            // && binds tighter than ||, so a row matches by its key, or else only if it has an
            // intent whose component class is the one asked for.
            if (keyOrClass.equals(p.getKey()) || p.getIntent() != null
                    && keyOrClass.equals(p.getIntent().getComponent().getClassName())) {
                // The row view comes from the adapter itself, and position and id are both i, as a
                // real tap on that row would pass them.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Click handlers can post work to the main looper, so it is drained before the
                // caller reads any preference.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key or class that has no row fails the test with its name, rather than passing as a
        // silent no-op.
        throw new AssertionError("no row " + keyOrClass);
    }

    /**
     * Each call consumes one recorded start from from, so two follows in a row would see two
     * different intents.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void switchesWriteTheKeysTheLockScreenReadsWithTheirDefaults() {
        SettingsFragment settings = openSettings();
        Preferences prefs = new Preferences(settings);
        // keys and readerDefaults are parallel arrays: index i pairs a key with the default its
        // reader falls back to, for example HIDE_STATUS_BAR with false.
        String[] keys = {"active_locker_preference", "SHOW_APP_NOTICE", "WAKE_LOCK", "HIDE_STATUS_BAR",
                "STATUS_BAR_NOTIFY", "AUTO_START_DIY_LOCKER", "MANU_INIT_APPS"};
        boolean[] readerDefaults = {true, true, true, false, true, true, false};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], readerDefaults[i], ((TwoStatePreference) settings.findPreference(keys[i])).isChecked());
            click(settings, keys[i]);
            // The read passes the old default as its fallback, so a click that wrote nothing would
            // return the default and fail the test. For example, HIDE_STATUS_BAR must now read
            // true even though the fallback is false.
            assertEquals(keys[i], !readerDefaults[i], prefs.getBoolean(keys[i], readerDefaults[i]));
        }
        // The back control has to finish the screen itself rather than leave it open.
        settings.findViewById(R.id.back_layout).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationPreviewTurnsOnOnlyOnceAccessIsGranted() {
        SettingsFragment settings = openSettings();
        TwoStatePreference preview = (TwoStatePreference) settings.findPreference("NOTIFICATION_PREVIEW");
        assertFalse(preview.isChecked());
        click(settings, "NOTIFICATION_PREVIEW");
        // Turning the preview on first sends the user to the system's notification-listener
        // settings, and the switch stays off meanwhile.
        Intent access = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", access.getAction());
        assertFalse(preview.isChecked());
        // Back without granting: still off.
        shadowOf(settings).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertFalse(new Preferences(settings).getBoolean("NOTIFICATION_PREVIEW", false));
        Settings.Secure.putString(settings.getContentResolver(), "enabled_notification_listeners",
                "com.galnonix.lockerdiy/com.galnonix.lockerdiy.service.LockNotificationListener");
        shadowOf(settings).receiveResult(access, Activity.RESULT_CANCELED, null);
        assertTrue(new Preferences(settings).getBoolean("NOTIFICATION_PREVIEW", false));
        // With access, switching off and on again needs no detour.
        click(settings, "NOTIFICATION_PREVIEW");
        click(settings, "NOTIFICATION_PREVIEW");
        // getNextStartedActivity already consumed the access intent above, so null here means
        // neither of the two toggles opened settings again.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        assertTrue(new Preferences(settings).getBoolean("NOTIFICATION_PREVIEW", false));
    }

    @Test
    public void rightScreenSwitchWritesRightScreenPreference() {
        SettingsFragment settings = openSettings();
        click(settings, WidgetSettingsFragment.class.getName());
        WidgetSettingsFragment widget = follow(settings, WidgetSettingsFragment.class);
        SwitchButton show = (SwitchButton) widget.findViewById(R.id.show_right_screen);
        // The switch starts checked, which matches a default of true for RIGHT_SCREEN_PREFERENCE.
        assertTrue(show.isChecked());
        show.performClick();
        // Each read uses the opposite fallback, so only a real write can make it pass.
        assertFalse(new Preferences(widget).getBoolean("RIGHT_SCREEN_PREFERENCE", true));
        show.performClick();
        assertTrue(new Preferences(widget).getBoolean("RIGHT_SCREEN_PREFERENCE", false));
    }

    @Test
    public void privacyPageShowsLoadingThenPageOrError() {
        SettingsFragment settings = openSettings();
        click(settings, PrivacyActivity.class.getName());
        PrivacyActivity privacy = follow(settings, PrivacyActivity.class);
        WebView web = (WebView) privacy.findViewById(R.id.privacy_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", url);
        View loading = privacy.findViewById(R.id.privacy_loading);
        View error = privacy.findViewById(R.id.privacy_error);
        // The WebViewClient callbacks are called directly, because the shadow WebView loads
        // nothing and fires none of them by itself.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // While loading, the page may be either INVISIBLE or GONE; only VISIBLE fails.
        assertTrue(web.getVisibility() != View.VISIBLE);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // An error after a finished load must still swap the page for the error view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }
}
