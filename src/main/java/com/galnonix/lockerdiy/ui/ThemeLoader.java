/*
 * Stateless singleton whose one method saves the bitmap twice. First it writes a new JPEG in the
 * wallpaper directory, where the reloaded list finds it to get its index. Then it writes over the
 * current background file and broadcasts ACTION_CHANGE_WALLPAPER_PATTERNPHOTO.
 */
package com.galnonix.lockerdiy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.wallpaper.WallpaperPaths;

import java.util.ArrayList;

/**
 * Applies a picture from a theme package as the lock-screen background, as the wallpaper screen
 * applies one: the picture joins the local wallpaper list, becomes the selected index and is
 * written to the background file.
 */
public class ThemeLoader {
	private static ThemeLoader instance;

	public static synchronized ThemeLoader getInstance() {
		if (instance == null) {
			instance = new ThemeLoader();
		}
		return instance;
	}

	public void applyBackground(Context context, Bitmap bitmap) {
		String path = WallpaperPaths.getBackgroundDir(context) + WallpaperPaths.newBackgroundFileName();
		LockerUtils.saveJpeg(path, bitmap);
		ArrayList paths = new ArrayList();
		// The list is read after the save, so indexOf can find the new file's path in it.
		WallpaperPaths.loadWallpaperList(paths, context);
		// A non-zero index keeps MainActivity from writing the bundled default over this picture.
		LockStyle lockStyle = LockStyle.getInstance(context);
		lockStyle.backgroundIndex = paths.indexOf(path);
		new PrefsStore(context).putInt("CURRENT_BACKGROUND_INDEX", lockStyle.backgroundIndex);
		LockerUtils.saveJpeg(LockerUtils.getBackgroundPath(context), bitmap);
		// The broadcast comes last, once the background file already holds the new picture.
		context.sendBroadcast(new Intent("ACTION_CHANGE_WALLPAPER_PATTERNPHOTO"));
	}
}
