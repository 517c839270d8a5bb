/*
 * Checks that the widget receiver is declared with the widget_locker provider XML in its metadata.
 * It then creates a widget through Robolectric's shadow widget manager and clicks its root view.
 * The click must start MainActivity in a new task.
 */
package com.galnonix.lockerdiy.ui;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget: the launcher adds it, onUpdate fills it, a tap opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerWidgetProviderTest {

    @Test
    public void addedWidgetOpensMainActivityOnTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(
                new ComponentName(app, LockerWidgetProvider.class), PackageManager.GET_META_DATA);
        // The receiver's metadata must point at this provider XML, or the launcher could not add
        // the widget.
        assertEquals(R.xml.widget_locker, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the layout and runs the provider's update. The view returned by
        // getViewFor then already carries the click intent.
        int id = widgets.createWidget(LockerWidgetProvider.class, R.layout.widget_locker_view);
        View widget = widgets.getViewFor(id);
        widget.findViewById(R.id.widget_locker).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from outside any activity, so FLAG_ACTIVITY_NEW_TASK must be set
        // on the intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
