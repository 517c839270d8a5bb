/*
 * Does its whole job in onCreate with no layout. It decodes the source path at a size sampled for
 * the screen, cuts out the centred part with the screen's shape, and writes it as a JPEG in the
 * download folder. It then makes a fifth-of-screen thumbnail from that file and finishes.
 */
package com.galnonix.lockerdiy.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.galnonix.lockerdiy.ui.AppDisplayConfig;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.wallpaper.WallpaperPaths;

/**
 * Crops a picked picture (EXTRA_IMAGE_FROM: the gallery's Uri in the intent data, or the camera's
 * temp photo) to the screen's proportions and saves it as a new wallpaper, the full image and its
 * thumbnail as a download is saved. The result's final_path is the thumbnail, a path of the local
 * list. A picture that cannot be read gives no result.
 */
public class CropBackgroundActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String source = "EXTRA_IMAGE_FROM_GALLERY".equals(intent.getStringExtra("EXTRA_IMAGE_FROM"))
				? LockerUtils.getFilePathFromUri(getContentResolver(), intent.getData())
				: LockerUtils.getTempPhotoPath();
		AppDisplayConfig config = AppDisplayConfig.getInstance();
		Bitmap picture = BitmapFactory.decodeFile(source,
				LockerUtils.createDecodeOptions(source, config.screenWidth, config.screenHeight));
		if (picture != null) {
			// The largest centred part with the screen's proportions.
			int width = Math.min(picture.getWidth(), picture.getHeight() * config.screenWidth / config.screenHeight);
			int height = Math.min(picture.getHeight(), picture.getWidth() * config.screenHeight / config.screenWidth);
			Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
					(picture.getHeight() - height) / 2, width, height);
			String name = WallpaperPaths.newBackgroundFileName();
			String fullPath = WallpaperPaths.getDownloadPathFor(this, name);
			String thumbPath = WallpaperPaths.getSmallDirPath(this, name);
			LockerUtils.saveJpeg(fullPath, cropped);
			// The thumbnail is read back from the saved full file, so the JPEG must be written
			// first; a 1080x1920 screen gives a 216x384 thumbnail.
			LockerUtils.compressImage(fullPath, thumbPath, config.screenWidth / 5, config.screenHeight / 5);
			setResult(RESULT_OK, new Intent().putExtra("final_path", thumbPath));
		}
		// Finishing without a setResult call leaves the caller with the cancelled default.
		finish();
	}
}
