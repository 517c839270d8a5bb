/*
 * Static helpers for device and package state: an external storage folder path, the app's own
 * version name and code, whether the stored version code is older, whether another package is
 * installed, network availability and the default locale language. The path, version, package and
 * network lookups fall back to a default value (empty string, null, -1 or false) on failure rather
 * than throwing.
 */
package com.galnonix.lockerdiy.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.galnonix.lockerdiy.prefs.PrefsStore;

import java.io.File;
import java.util.Locale;

public class AppUtils {

    /**
     * Values above 2 become 2.1 and anything else comes back unchanged, e.g. 3.0 gives 2.1, 2.0
     * gives 2.0 and 0.5 gives 0.5.
     */
    public static float clampScale(float userScale) {
        final float limit = 2;
        final float scale = userScale > limit ? 2.1f : userScale;
        return scale;
    }

    /**
     * Returns the external storage root plus LockConfig.storageFolder after creating that folder,
     * or an empty string when storage is not mounted or mkdirs throws; a false return from mkdirs
     * still leaves the path set.
     */
    public static String getStoragePath() {
        String path = "";
        if (isExternalStorageMounted()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + LockConfig.storageFolder;
            File cacheDirectory = new File(path + "/");
            try {
                cacheDirectory.mkdirs();
            } catch (Exception e) {
                path = "";
            }
        }
        return path;
    }

    /**
     * ComponentName built from a context carries that context's package, so this reads the app's
     * own versionName; null for a null context or a failed lookup.
     */
    public static String getVersionName(Context context) {
        String appVersionName = null;
        if (context != null) {
            ComponentName comp = new ComponentName(context, context.getClass());
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
                appVersionName = pinfo.versionName;
            } catch (Exception e) {
            }
        }

        return appVersionName;
    }

    /**
     * The stored VERSION_CODE defaults to the current code, so with nothing stored the result is
     * false; e.g. current 12 against stored 10 gives true.
     */
    public static boolean isUpdateRequired(Context context, PrefsStore prefs) {
        final int currentCode = AppUtils.getVersionCode(context);
        final int storedCode = prefs.getInt("VERSION_CODE", currentCode);
        return currentCode > storedCode;
    }

    /**
     * Any exception from the lookup, such as an unknown package name, counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = true;
        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Same lookup as getVersionName but returns versionCode, or -1 for a null context or a failed
     * lookup.
     */
    public static int getVersionCode(Context context) {
        int appVersionCode = -1;
        if (context != null) {
            ComponentName comp = new ComponentName(context, context.getClass());

            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
                appVersionCode = pinfo.versionCode;
            } catch (Exception e) {
            }
        }

        return appVersionCode;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isEnglishLocale() {
        return "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * True only when a connectivity service exists and reports an active network that is
     * available; a null context or any exception yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                try {
                    if (connectivity.getActiveNetworkInfo() != null
                            && connectivity.getActiveNetworkInfo().isAvailable()) {
                        connected = true;
                    }
                } catch (Exception ex) {
                }
            }
        }
        return connected;
    }

    public static boolean isEnglishLanguage() {
        return "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseLocale() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
