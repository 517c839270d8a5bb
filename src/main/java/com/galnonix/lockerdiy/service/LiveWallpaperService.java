/*
 * Live wallpaper service that holds the state its engines draw from: one decoded asset bitmap, the
 * screen size, a shared visibility flag and the handler used to schedule redraws. onCreateEngine
 * gives each new WallpaperEngine this service, and the engine's constructor calls loadWallpaper
 * before its first draw. A change to the background setting reloads the bitmap, and onDestroy
 * recycles it.
 */
package com.galnonix.lockerdiy.service;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class LiveWallpaperService extends WallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private AssetManager assetManager;
	private BitmapFactory.Options decodeOptions;

	/**
	 * Bound to the looper of the thread that constructs the service; every engine posts its frame
	 * runnables here.
	 */
	final Handler handler = new Handler();
	Bitmap wallpaperBitmap;

	int screenWidth;
	int screenHeight;
	
	public float density;
	/**
	 * One flag for every engine of this service; engines stop rescheduling frames while it is
	 * false.
	 */
	boolean visible = true;

	final void loadWallpaper() {
		String assetPath;
		try {
			// The old bitmap is recycled and cleared first, so if decoding below fails the field
			// is null rather than a recycled bitmap.
			recycleBitmap();
			assetPath = "assets/wallpaper/default_wallpaper2.jpg";
			// substring(7) drops the leading "assets/" and leaves
			// "wallpaper/default_wallpaper2.jpg", a path relative to the assets folder as
			// AssetManager.open expects.
			InputStream in = assetManager.open(assetPath.substring(7));
			try {
				wallpaperBitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		}
	}

	private void recycleBitmap() {
		if (wallpaperBitmap == null || wallpaperBitmap.isRecycled())
			return;
		else {
			wallpaperBitmap.recycle();
			wallpaperBitmap = null;
			return;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
        
		density = getResources().getDisplayMetrics().density;
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		density = getResources().getDisplayMetrics().density;
		
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
	    screenWidth = metrics.widthPixels;
	    screenHeight = metrics.heightPixels;
	    
	    // Pixel diagonal over dots per inch gives inches: 1920x1200 at 240 dpi is about 2264 / 240
	    // ≈ 9.4, so such a screen gets its density doubled.
	    double screenSize = Math.sqrt(((screenWidth * screenWidth) + (screenHeight * screenHeight)))/metrics.densityDpi;
	    if (screenSize > 9) {
	    	density = density * 2;
	    }
	    
	    
		assetManager = getAssets();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycleBitmap();
		Log.d("LiveWallpaperService", "LiveWallpaperService...onDestroy");
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		final String BACKGROUND = "settings_background";
		if (key.equals(BACKGROUND)) {
			loadWallpaper();
		}
	}
}
