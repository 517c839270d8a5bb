/*
 * Opens the live wallpaper's settings screen from the component that the wallpaper service's
 * metadata names, as the system picker would. It then checks that the screen's start button
 * launches MainActivity, an activity the app declares.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import com.galnonix.lockerdiy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live wallpaper's settings screen, opened as the wallpaper picker opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {

    @Test
    public void pickerOpensSettingsWhoseButtonStartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_META_DATA is needed so WallpaperInfo can read the wallpaper's metadata, including
        // the settings activity's name.
        List<ResolveInfo> wallpapers = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // Only the first wallpaper service is used; if the package declares none, get(0) throws
        // and the test fails.
        WallpaperInfo info = new WallpaperInfo(app, wallpapers.get(0));
        Intent open = new Intent().setClassName(info.getPackageName(), info.getSettingsActivity());
        WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.start_app).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The component it names is one the app declares.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().getActivityInfo(started.getComponent(), 0).name);
    }
}
