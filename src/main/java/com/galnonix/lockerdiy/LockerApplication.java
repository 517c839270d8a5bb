/*
 * Keeps process-wide state in static fields. The constructor stores the application instance,
 * which then serves as the Context for code that has none. onCreate builds the three ad
 * controllers that other screens read through the static fields, so those fields stay null until
 * it has run.
 */
package com.galnonix.lockerdiy;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.galnonix.lockerdiy.util.FirstAdController;
import com.galnonix.lockerdiy.util.SecondAdController;
import com.galnonix.lockerdiy.util.ThirdAdController;

import java.util.ArrayList;

/**
 * The application object: the process-wide context, the main-thread handlers, the three ad
 * controllers and the online wallpaper list kept across the wallpaper screens.
 */
public class LockerApplication extends Application {
	private static LockerApplication instance;

	/**
	 * Bound to the main looper when the class loads, so anything posted to it runs on the UI
	 * thread, whatever thread posts it.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The same object as mainHandler, not a second handler.
	 */
	public static Handler handler = mainHandler;

	public static FirstAdController firstAdController;

	public static ThirdAdController thirdAdController;

	public static SecondAdController recommendAdController;

	/**
	 * Items, page and grid state of the online wallpaper list, saved when that screen pauses.
	 */
	public static ArrayList wallpaperCache = new ArrayList();

	public static int wallpaperPage;

	public static Parcelable wallpaperGridState;

	public LockerApplication() {
		// Set before any component runs, since some read it in their constructors.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Each controller comes from its class's getInstance, with this application as the
		// context.
		firstAdController = FirstAdController.getInstance(this);
		thirdAdController = ThirdAdController.getInstance(this);
		recommendAdController = SecondAdController.getInstance(this);
	}

	public static LockerApplication getInstance() {
		return instance;
	}

	/**
	 * getContext and getAppContext return the same object as getInstance.
	 */
	public static Context getContext() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}
}
