/*
 * Launches the camera from the lock screen and decides whether a foreground camera app may keep
 * running. startReturnBroadcast and stopReturnBroadcast run a repeating return broadcast, through
 * a CameraReturnLoop thread driven by the static running flag on API 21 and up or through an
 * AlarmManager alarm below that. isCameraAllowed checks the foreground app against camera packages
 * found once through the package manager and cached in a static list.
 */
package com.galnonix.lockerdiy.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

    private static CameraHelper instance;
    /**
     * Filled lazily by getCameraPackages and shared by all callers; a package that handles both
     * camera actions appears twice.
     */
    private static List cameraPackages = new ArrayList();
    static boolean running;
    /**
     * Foreground class name seen on the previous pre-API-21 isCameraAllowed call;
     * startReturnBroadcast clears it.
     */
    private String lastClassName;

    private CameraHelper() {

    }

    public static CameraHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * Uses the secure still-camera action when requested and some activity handles it, else the
     * plain one. If starting throws, NOT_SHOW_CAMERA is stored as true and false is returned.
     */
    @SuppressLint("InlinedApi")
    public static boolean startCamera(Context context, boolean secure) {
        boolean started = true;
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            if (secure && isSecureCameraAvailable(context)) {
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            new PrefsStore(LockerApplication.getInstance()).putBoolean("NOT_SHOW_CAMERA", true);
            started = false;
        }
        return started;
    }

    /**
     * The secure camera action exists only from API 17, so older versions always return false;
     * otherwise true when at least one activity resolves it.
     */
    @SuppressLint("InlinedApi")
    public static boolean isSecureCameraAvailable(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            PackageManager packageManager = context.getPackageManager();
            List list = packageManager.queryIntentActivities(intent,
                    PackageManager.GET_ACTIVITIES);
            return list != null && list.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Clears lastClassName so the next isCameraAllowed call only records the class name. On API 21
     * and up, a thread sends the first broadcast after delayedStart + 150 ms. Older versions use
     * an alarm that first fires after delayedStart, then every 150 ms.
     */
    public void startReturnBroadcast(Context context, int delayedStart) {
        lastClassName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CameraHelper.running = true;
            Thread t = new Thread(new CameraReturnLoop(this, delayedStart, context));
            t.start();
        } else {
            Intent it = new Intent("ACTION_CAMERA_RETURN_LOCKER_PATTERNPHOTO");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, it, 0);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + delayedStart, 150, pendingIntent);
        }
    }

    /**
     * Requires the foreground package to be a camera package. Below API 21 it also requires the
     * foreground class to match the one seen last time, except on the first call after
     * lastClassName is cleared: classes A, A, B, B give true, true, false, true. A failed package
     * check leaves lastClassName unchanged.
     */
    public boolean isCameraAllowed(Context context) {
        boolean allowed = getCameraPackages(context).contains(LockerUtils.getForegroundPackage(context));
        if (allowed && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String className = LockerUtils.getForegroundClassName(context);
            if (lastClassName != null) {
                allowed = className != null && className.equals(lastClassName);
            }
            lastClassName = className;
        }
        return allowed;
    }

    /**
     * Queries the two camera actions only while the list is empty, so an empty result repeats the
     * queries on the next call; if a query throws, whatever was added so far is returned.
     */
    public List getCameraPackages(Context context) {
        try {
            if (cameraPackages == null
                    || cameraPackages.size() <= 0) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                List list = packageManager.queryIntentActivities(intent,
                        0);
                int i = 0;
                for (i = 0; i < list.size(); i++) {
                    ResolveInfo ri = (ResolveInfo) list.get(i);
                    String packageName = ri.activityInfo.packageName;
                    cameraPackages.add(packageName);
                }
                list.clear();
                intent = new Intent(
                        MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
                list = packageManager.queryIntentActivities(intent,
                        0);
                for (i = 0; i < list.size(); i++) {
                    ResolveInfo ri = (ResolveInfo) list.get(i);
                    String packageName = ri.activityInfo.packageName;
                    cameraPackages.add(packageName);
                }
                list.clear();
                return cameraPackages;
            }
        } catch (Exception ex) {
        }
        return cameraPackages;
    }

    /**
     * Clearing running ends the CameraReturnLoop thread, and the equal intent yields the same
     * PendingIntent, so the alarm from startReturnBroadcast is cancelled too.
     */
    public void stopReturnBroadcast(Context context) {
        CameraHelper.running = false;
        Intent it = new Intent("ACTION_CAMERA_RETURN_LOCKER_PATTERNPHOTO");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, it, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }
}
