/*
 * Provides a home-screen widget that opens MainActivity when tapped. On each update it builds, for
 * every widget id, a RemoteViews from widget_locker_view with a click PendingIntent on
 * widget_locker, and pushes it to the AppWidgetManager.
 */
package com.galnonix.lockerdiy.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.MainActivity;

public class LockerWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int id : appWidgetIds) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is required to start an activity from a non-Activity context such as a
            // widget broadcast.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 and an identical intent make every widget share one matching
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_locker_view);
            views.setOnClickPendingIntent(R.id.widget_locker, pendingIntent);
            appWidgetManager.updateAppWidget(id, views);
        }
    }

}
