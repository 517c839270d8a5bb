/*
 * Static helpers that detect the device ROM from build fields and system properties, and open
 * system settings screens. getSystemProperty is the shared source: it answers from a DisplayPrefs
 * cache and runs getprop only when the cached value is empty, then stores what it gets. isMiuiV5,
 * isMiuiV6, isMiuiDevice and isNewerMiuiBuild build on it. isUpdatedSystemApp and isSideloaded
 * inspect this app's package flags only when isMiuiV5 holds, and the launch helpers swallow
 * failures.
 */
package com.galnonix.lockerdiy.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.prefs.DisplayPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MiuiV5Helper {

    /**
     * The first output line of getprop becomes the value. If the command fails, "UNKNOWN" is
     * stored instead, and because it is non-empty, later calls do not retry.
     */
    public static String getSystemProperty(Context context, String propertyName) {
        int readLen = 1024;
        DisplayPrefs sp = new DisplayPrefs(context);
        String property = sp.getString(propertyName, "");
        if (TextUtils.isEmpty(property)) {
            BufferedReader reader = null;
            try {
                Process p = Runtime.getRuntime().exec("getprop " + propertyName);
                reader = new BufferedReader(new InputStreamReader(p.getInputStream()), readLen);
                property = reader.readLine();
            } catch (Exception err) {
                property = "UNKNOWN";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            sp.putString(propertyName, property);
        }
        return property;
    }

    public static boolean isMiuiV5() {
        // Needs the version name to equal "V5" exactly and the build to pass isNewerMiuiBuild.
        return getSystemProperty(LockerApplication.getInstance(), "ro.miui.ui.version.name").equals("V5") && isNewerMiuiBuild();
    }

    public static boolean isMiuiV6() {
        // Exact "V6" match with no build check, unlike isMiuiV5.
        return getSystemProperty(LockerApplication.getInstance(), "ro.miui.ui.version.name").equals("V6");
    }

    public static boolean isUpdatedSystemApp(Context context) {
        // Stays false off V5 without querying the package manager. On V5 it is true only when
        // FLAG_SYSTEM is clear and bit 0x40000000 is set, and any lookup error gives false.
        boolean updatedSystemApp = false;
        if (isMiuiV5()) {
            try {
                // The package name is fixed, so this checks this app's own install whatever
                // context is passed.
                PackageInfo info = context.getPackageManager().getPackageInfo("com.galnonix.lockerdiy", 0);
                ApplicationInfo appInfo = info.applicationInfo;
                if (!isSystemApp(appInfo) && (appInfo.flags & 0x40000000) != 0) {
                    updatedSystemApp = true;
                }
            } catch (Exception err) {
                updatedSystemApp = false;
            }
        }
        return updatedSystemApp;
    }

    public static boolean isSideloaded(Context context) {
        // Also gated on isMiuiV5. It is true when the flags equal neither fixed value and bit
        // 0x8000000 is clear, and a lookup error gives false.
        boolean sideloaded = false;
        if (isMiuiV5()) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.galnonix.lockerdiy", 0);
                ApplicationInfo appInfo = info.applicationInfo;
                if (109624902 != appInfo.flags && 109624900 != appInfo.flags
                        && (appInfo.flags & 0x8000000) == 0) {
                    sideloaded = true;
                }
            } catch (Exception e) {
                sideloaded = false;
            }
        }
        return sideloaded;
    }

    public static boolean isSystemApp(ApplicationInfo pInfo) {
        return ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public static void openAppSettings(Context context, String packageName) {
        // Opens the platform app-details screen through a package: URI; if nothing can handle it,
        // the exception is dropped.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", packageName, null); //APP package name
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception er) {
        }
    }

    public static void openDeveloperSettings(Context context) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static boolean isMiuiDevice() {
        boolean isMiui = false;
        // Build fields are tested in order and the first match wins: DISPLAY case-insensitively,
        // then MODEL, DEVICE, MANUFACTURER and PRODUCT, and last the "V5" property. The property
        // lookup therefore happens only when no field matched.
        try {
            if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("MIUI")) isMiui = true;
            else if (Build.MODEL != null && Build.MODEL.contains("MI-ONE"))
                isMiui = true;
            else if (Build.DEVICE != null && Build.DEVICE.contains("mione"))
                isMiui = true;
            else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
                isMiui = true;
            else if (Build.PRODUCT != null && Build.PRODUCT.contains("mione"))
                isMiui = true;
            else if ("V5".equals(getSystemProperty(LockerApplication.getInstance(), "ro.miui.ui.version.name")))
                isMiui = true;
        } catch (Exception e) {
        }
        return isMiui;
    }

    /**
     * True off MIUI, and on MIUI builds that isNewerMiuiBuild accepts.
     */
    public static boolean isSupported() {
        return !isMiuiDevice() || isNewerMiuiBuild();
    }

    public static void openSecurityCenter(Context context) {
        // Targets the security-center activity by explicit package and class name, and a launch
        // failure is only logged.
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.MainAcitivty");
            intent.setComponent(cn);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("MIUIV5Helper", e.getMessage());
        }
    }

    /**
     * Decides from ro.build.version.incremental, starting from true. The JX, JH, KH, HBJ, KX, LH
     * and LX prefixes pass outright, while JLB and JMA compare a parsed number. Other values are
     * compared with 3.3.29 part by part, and any exception, such as a non-numeric remainder, gives
     * false.
     */
    public static boolean isNewerMiuiBuild() {
        boolean isNewerMiuiBuild = true;
        try {
            String displayid = getSystemProperty(LockerApplication.getInstance(), "ro.build.version.incremental");
            String minDisplayVer = "3.3.29";
            if (displayid.startsWith("JLB")) {
                // JLB passes when the rest parses to 22 or more; for example, "JLB22.5" passes and
                // "JLB21" fails.
                minDisplayVer = displayid.substring(3, displayid.length());
                isNewerMiuiBuild = !(Float.valueOf(minDisplayVer) < (float) 22.0);
            } else if (displayid.startsWith("JX")) {
                isNewerMiuiBuild = true;
            } else if (displayid.startsWith("JH")) {
                isNewerMiuiBuild = true;
            } else if (displayid.startsWith("KH")) {
                isNewerMiuiBuild = true;
            } else if (displayid.startsWith("JMA")) {
                // The number is read from index 7 and passes at 1 or more. A string shorter than
                // seven characters throws and gives false.
                minDisplayVer = displayid.substring(7, displayid.length());
                isNewerMiuiBuild = !(Float.valueOf(minDisplayVer) < (float) 1);
            } else if (displayid.startsWith("HBJ")) {
                isNewerMiuiBuild = true;
            } else if (displayid.startsWith("KX")) {
                isNewerMiuiBuild = true;
            } else if (displayid.startsWith("LH")) {
                isNewerMiuiBuild = true;
            } else if (displayid.startsWith("LX")) {
                isNewerMiuiBuild = true;
            } else if (displayid.equals(minDisplayVer)) {
                isNewerMiuiBuild = true;
            } else {
                // Compare the dotted version against 3.3.29 part by part
                String[] dver = displayid.split("\\.");
                String[] minver = "3.3.29".split("\\.");

                if (dver.length > minver.length) return true;

                if (dver.length > minver.length) {
                    isNewerMiuiBuild = false;
                } else {

                    // The first differing part decides: "3.4.1" passes and "3.3.10" fails. A
                    // shorter equal prefix such as "3.3" keeps the default true.
                    for (int i = 0; i < dver.length; i++) {
                        // A non-numeric part, such as the "UNKNOWN" fallback of getSystemProperty,
                        // throws here and gives false.
                        int part = Integer.valueOf(dver[i]);
                        int minPart = Integer.valueOf(minver[i]);
                        if (part > minPart) {
                            isNewerMiuiBuild = true;
                            break;
                        } else if (part < minPart) {
                            isNewerMiuiBuild = false;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            isNewerMiuiBuild = false;
        }
        return isNewerMiuiBuild;
    }
}
