/*
 * Robolectric tests for two guide screens that start together with another app's screen. Each test
 * triggers the guide, pops the started intents to check both starts, builds the guide from its
 * intent and taps its layout to see it finish. The accessibility test also checks that the guide
 * appears only on the first call. The cleaner test first checks the fallback dialog with no
 * cleaner installed, then registers one so the full path runs.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two guides shown over another app's screen: accessibility and the cleaner whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    @Test
    public void accessibilityGuideOpensOverTheSettingsOnceAndClosesOnTap() {
        // SettingsFragment is built as an activity here, and serves only as the context that
        // starts the screens.
        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        // The guide starts over the system screen (the last started comes first).
        LockerUtils.openAccessibilitySettings(settings);
        // follow is expected to take the NoticeActivity start and build it, leaving the system
        // screen as the next intent in the queue.
        NoticeActivity notice = SettingsFragmentTest.follow(settings, NoticeActivity.class);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        notice.findViewById(R.id.notice_layout).performClick();
        assertTrue(notice.isFinishing());
        // The second time only the system screen opens.
        LockerUtils.openAccessibilitySettings(settings);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void keepAliveDialogOpensTheInstalledCleanerAndItsGuide() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no cleaner installed only the fallback row shows.
        LockerUtils.showCleanerDialog(main);
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, none.findViewById(R.id.set_no_cleaner).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.set_cm).getVisibility());
        // Dismissed so that the later getLatestDialog calls cannot return it.
        none.dismiss();

        // Registering a launcher activity under the cleaner's package lets the code find that
        // package both installed and launchable.
        ComponentName cleaner = new ComponentName("com.cleanmaster.mguard", "com.cleanmaster.mguard.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cleaner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cleaner, launcher);
        // The third open of a day shows the keep-alive dialog a second after start.
        PrefsStore prefs = new PrefsStore(app);
        prefs.put("HAD_NOTICE_KILLER", 2);
        prefs.put("OPEN_DIY_LOCKER", System.currentTimeMillis());
        prefs.put("FIRST_INSTALL", false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1100 ms passes the one-second delay with some margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The keep-alive dialog's set button leads to the cleaner choice dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.unkiller_set).performClick();
        Dialog cleaners = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, cleaners.findViewById(R.id.set_no_cleaner).getVisibility());
        // Only the installed cleaner's row shows; the fallback row and the other cleaner's row
        // stay gone.
        assertEquals(View.GONE, cleaners.findViewById(R.id.set_om).getVisibility());
        cleaners.findViewById(R.id.set_cm).performClick();
        assertTrue(!cleaners.isShowing());

        // The guide starts over the cleaner (the last started comes first).
        Intent guide = shadowOf(app).getNextStartedActivity();
        // The starts are read from the application's queue, not the activity's.
        assertEquals(CleanActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(cleaner, shadowOf(app).getNextStartedActivity().getComponent());
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class, guide).setup().get();
        // The guide text names the cleaner through the clean_guide format string.
        assertEquals(clean.getString(R.string.clean_guide, "Clean Master"),
                ((TextView) clean.findViewById(R.id.clean_text)).getText().toString());
        clean.findViewById(R.id.clean_layout).performClick();
        assertTrue(clean.isFinishing());
    }
}
