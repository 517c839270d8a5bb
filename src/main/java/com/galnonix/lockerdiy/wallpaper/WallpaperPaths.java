/*
 * Builds file locations for wallpapers and backgrounds. Full downloads go under the external
 * storage folder when it is mounted, and otherwise under background/download in the app data
 * directory. Thumbnails go to background_small in the app data directory. A name derived from a
 * URL is its last path segment, trimmed, with background_ in front, so the full copy and the
 * thumbnail of one URL share a file name. The directory getters create their directory when it is
 * missing, and loadWallpaperList gathers a bundled default plus the stored background files.
 */
package com.galnonix.lockerdiy.wallpaper;

import android.content.Context;
import android.os.Environment;

import com.galnonix.lockerdiy.util.LockConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WallpaperPaths {
    /**
     * A relative path: LockConfig.storageFolder followed by catch and a separator.
     */
    public static final String CACHE_DIR = LockConfig.storageFolder + "catch"
            + File.separator;

    /**
     * For example, a/b/pic.jpg gives background_pic.jpg; a URL with no slash has lastIndexOf
     * return -1, so the whole string is kept. A null URL throws.
     */
    private static String fileNameFromPath(String url) {
        int i = url.lastIndexOf("/");
        return "background_" + url.substring(i + 1).trim();
    }

    public static String getBackgroundDir(Context context) {
        // The returned path ends with a separator, so callers append file names directly.
        String path = context.getApplicationInfo().dataDir + File.separator
                + "background" + File.separator;
        File dir = new File(path);
        if(!dir.exists()) dir.mkdirs();
        return path;
    }

    public static String getSmallBackgroundDir(Context context) {
        String path = context.getApplicationInfo().dataDir + File.separator
                + "background_small" + File.separator;
        File dir = new File(path);
        if(!dir.exists()) dir.mkdirs();
        return path;
    }

    public static String newBackgroundFileName() {
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
        String dateString = dateFormat.format(new Date());
        return
                "background_" + dateString + ".jpg";
    }

    public static String newBackgroundPath(Context context) {
        return getDownloadDir(context) + newBackgroundFileName();
    }

    public static String getCacheDirPath(Context context, String value) {
        String path;
        // value is appended to the external root with no separator, so it must start with one. The
        // unmounted fallback ignores value and has no trailing separator.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + value;
            File dir = new File(path);
            if(!dir.exists()) dir.mkdirs();
        } else {
            path = context.getCacheDir().getAbsolutePath();
        }
        return path;
    }

    public static String getDownloadDir(Context context) {
        String downloadDir;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When mounted, the path is the external root followed directly by
            // LockConfig.storageFolder, then download/wallpaper/.
            downloadDir = Environment.getExternalStorageDirectory() + LockConfig.storageFolder + "download" + File.separator + "wallpaper" + File.separator;
            File dir = new File(downloadDir);
            if (!dir.exists()) dir.mkdirs();
        } else {
            // When unmounted, the path falls back to background/download/ in app data;
            // getBackgroundDir creates the parent first.
            downloadDir = getBackgroundDir(context) + "download" + File.separator;
            File dir = new File(downloadDir);
            if(!dir.exists()) dir.mkdirs();
        }
        return downloadDir;
    }

    public static String getDownloadFilePath(Context context, String url) {
        return getDownloadDir(context) + fileNameFromPath(url);
    }

    public static String getDownloadPathFor(Context context, String value) {
        return getDownloadDir(context) + value;
    }

    public static String getSmallFilePath(Context context, String url) {
        return getSmallBackgroundDir(context) + fileNameFromPath(url);
    }

    public static String getSmallDirPath(Context context, String value) {
        return getSmallBackgroundDir(context) + value;
    }

    public static String getSmallDownloadDir(Context context) {
        String smallDownloadDir;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            smallDownloadDir = Environment.getExternalStorageDirectory() +
                    LockConfig.storageFolder + "download" + File.separator + "wallpaper_small" + File.separator;
            File dir = new File(smallDownloadDir);
            if(!dir.exists()) dir.mkdirs();
        } else {
            // When unmounted, small downloads use the background directory itself rather than a
            // subfolder.
            smallDownloadDir = getBackgroundDir(context);
        }
        return smallDownloadDir;
    }

    /**
     * Returns full paths of the entries in the background directory that pass
     * BackgroundFileFilter2. A missing directory or a failed listing gives an empty list, and the
     * order follows File.list, which is unspecified.
     */
    public static ArrayList listBackgrounds(Context context) {
        ArrayList<String> arraylist = new ArrayList<String>();
        String backgroundDirPath = WallpaperPaths.getBackgroundDir(context);
        File file = new File(backgroundDirPath);
        if (file != null && file.exists()) {
            String[] files = file.list(new BackgroundFileFilter2());
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    arraylist.add(backgroundDirPath + files[i]);
                }
            }
        }
        return arraylist;
    }

    /**
     * Same as listBackgrounds but for background_small, filtered to names starting with
     * background_.
     */
    public static ArrayList listSmallBackgrounds(Context context) {
        ArrayList<String> arraylist = new ArrayList<String>();
        String smallBackgroundDir = WallpaperPaths.getSmallBackgroundDir(context);
        File file = new File(smallBackgroundDir);
        if (file != null && file.exists()) {
            String[] files = file.list(new BackgroundFileFilter());
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    arraylist.add(smallBackgroundDir + files[i]);
                }
            }
        }
        return arraylist;
    }

    /**
     * Refills list in place: the bundled default first, then thumbnails, then full backgrounds.
     * The returned size is therefore at least 1.
     */
    public static int loadWallpaperList(ArrayList list, Context context) {
        list.clear();
        list.add("assets/wallpaper/default_wallpaper2.jpg");
        list.addAll(listSmallBackgrounds(context));
        list.addAll(listBackgrounds(context));
        return list.size();
    }

    /**
     * Starts three independent threads with no ordering or joining between them.
     */
    public static void startCacheWorkers(Context context) {
        new Thread(new CacheClearTask(context)).start();
        new Thread(new BackgroundDeleteTask(context)).start();
        new Thread(new BackgroundCleanupTask(context)).start();
    }
}
