package com.galnonix.lockerdiy.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.util.FileCopier;
import com.galnonix.lockerdiy.util.LockConfig;
import com.galnonix.lockerdiy.util.LockerUtils;

import java.io.InputStream;

/**
 * Writes the selected wallpaper to path. Index 1 and above is copied as a file; index 0 is decoded
 * from assets and saved as JPEG.
 */
class ApplyBackgroundTask implements Runnable {

	final LocalWallpaperFragment owner;
	final String path;
	final boolean finishOnSuccess;

	@Override
	public void run() {
		Bitmap bitmap;
		bitmap = null;
		boolean applied = false;
		try {
			// Index 0 is the bundled asset wallpaper; the others are files on disk.
			if (owner.lockSettings.backgroundIndex >= 1) {
				FileCopier.copyFile(
						owner.resolveLocalPath((String) owner.paths.get(
								owner.lockSettings.backgroundIndex)), path);
			} else {
				String assetPath = ((String) owner.paths.get(
						owner.lockSettings.backgroundIndex)).substring(7);
				InputStream in = LockerApplication.getContext().getAssets().open(assetPath);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				LockerUtils.saveJpeg(path, bitmap);
			}
			applied = true;
		} catch (Exception exception) {
		} catch (OutOfMemoryError error) {
		} finally {
			// Runs on every outcome. Copy or decode failures, including OutOfMemoryError, still
			// recycle the bitmap and still finish when requested, but without RESULT_OK.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			if (finishOnSuccess) {
				// RESULT_OK is set only when the wallpaper was written and LockConfig.currentIndex
				// is not 1.
				if (LockConfig.currentIndex == 1 || !applied) {
					owner.activity.finish();
				} else {
					owner.activity.setResult(Activity.RESULT_OK);
					owner.activity.finish();
				}
			}
		}
	}

	ApplyBackgroundTask(LocalWallpaperFragment fragment, String path, boolean finishOnSuccess) {
		super();
		owner = fragment;
		this.path = path;
		this.finishOnSuccess = finishOnSuccess;
	}
}
