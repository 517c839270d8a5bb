/*
 * Shows short toasts from string resources. A request is dropped while enabled is false or when it
 * comes within 3 seconds of the last toast shown.
 */
package com.galnonix.lockerdiy.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static long lastToastTime;
    public static boolean enabled = true;

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, int resId, int duration) {
        long now = System.currentTimeMillis();
        // The gap must exceed 3000 ms: after a toast at t=1000, the next one can show from t=4001.
        if(enabled && (now - lastToastTime) > 3000) {
            lastToastTime = now;
            Toast.makeText(context, resId, duration).show();
        }
    }
}
