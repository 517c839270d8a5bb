/*
 * Shows the splash image full screen, records install and upgrade state, runs a one-time unlock
 * sound migration and schedules the next screen. When started with EXTRA_INTENT_FROM, it also
 * loads a drawable from the named package and hands it to BitmapLaunchRunnable on the main
 * handler. splashTask holds the SplashTask built for this activity and is cleared in onDestroy;
 * WallpaperPaths cache workers start last.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.lidroid.xutils.BitmapUtils;
import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.storage.AdHelperBase;
import com.galnonix.lockerdiy.lockstyle.LockStyle;
import com.galnonix.lockerdiy.util.AppUtils;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.wallpaper.WallpaperPaths;
import com.galnonix.lockerdiy.ui.ThemeLoader;

public class SplashActivity extends Activity {
    private final int splashDelay = 1000;
    LockStyle lockStyle;
    /**
     * Ten preference key names, one per index from 0 to 9.
     */
    public static final String[] pictureBitmapPathKeys = new String[]{"PICTURE_BITMAP_PATH_ZERO", "PICTURE_BITMAP_PATH_ONE",
            "PICTURE_BITMAP_PATH_TWO", "PICTURE_BITMAP_PATH_THREE", "PICTURE_BITMAP_PATH_FOUR",
            "PICTURE_BITMAP_PATH_FIVE", "PICTURE_BITMAP_PATH_SIX", "PICTURE_BITMAP_PATH_SEVEN",
            "PICTURE_BITMAP_PATH_EIGHT", "PICTURE_BITMAP_PATH_NINE",};
    private AdHelperBase analytics;
    static SplashTask splashTask;
    private Preferences preferences;
    PrefsStore configStore;
    private BitmapUtils backgroundLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // keep the screen on and go fullscreen; translucent system bars where supported
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | params.flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags;
        }
        window.setAttributes(params);
        // The no-title feature must be requested before setContentView, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_start);
        // BitmapUtils is set to ARGB_8888 before display, so the splash image decodes at full
        // color depth.
        this.backgroundLoader = new BitmapUtils(this);
        this.backgroundLoader.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        this.backgroundLoader.display(findViewById(R.id.splash_image), "assets/splash_wallpaper_4.jpg");
        LockerUtils.saveScreenMetrics(this);
        this.analytics = AdHelperBase.getInstance(getApplicationContext());
        splashTask = new SplashTask(this);
        this.configStore = new PrefsStore(LockerApplication.getAppContext());
        this.preferences = new Preferences(LockerApplication.getAppContext());
        scheduleNextScreen();
        int curVersionCode;
        // FIRST_INSTALL defaults to true, so a missing key counts as a first install: the version
        // code and time are stored and APP_ACTIVE is logged.
        if (this.configStore.getBoolean("FIRST_INSTALL", true)) {
            this.configStore.putInt("VERSION_CODE", AppUtils.getVersionCode(getApplicationContext()));
            this.configStore.putLong("UPDATE_TIME", System.currentTimeMillis());
            this.analytics.logEvent("APP_ACTIVE", "APP_CHANNEL", "GOOGLE", null);
        } else {
            curVersionCode = AppUtils.getVersionCode(getApplicationContext());
            // The stored code defaults to the current one, so a missing key never counts as an
            // upgrade; e.g. stored 5 and current 7 turn on active_locker_preference and store 7.
            int oldVersionCode = this.configStore.getInt("VERSION_CODE", curVersionCode);
            if (curVersionCode > oldVersionCode) {
                this.preferences.putBoolean("active_locker_preference", true);
                this.configStore.putInt("VERSION_CODE", curVersionCode);
            }
        }
        // The flag is cleared before the migration so it runs at most once; an enabled
        // PLAY_UNLOCK_SOUND becomes UNLOCK_RING "1" with the default summary, the pair
        // RingtoneChoiceListener writes for position 1.
        if (this.configStore.getBoolean("THIRD_INSTALL", true)) {
            this.configStore.putBoolean("THIRD_INSTALL", false);
            Preferences prefs = new Preferences(this);
            if (prefs.getBoolean("PLAY_UNLOCK_SOUND", false)) {
                prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", getResources().getString(R.string.show_sound_default_summary_default));
                prefs.putString("UNLOCK_RING", "1");
            }
        }
        Intent intent = null;
        try {
            intent = getIntent();
            // Only launches that set a non-empty EXTRA_INTENT_FROM load a package bitmap; a null
            // bitmap posts nothing, and any exception ends this step silently.
            if (!(intent == null || TextUtils.isEmpty(intent.getStringExtra("EXTRA_INTENT_FROM")))) {
                ThemeLoader themeLoader = ThemeLoader.getInstance();
                String packageName = intent.getStringExtra("PACKAGE_NAME");
                String backgroundBitmapPath = intent.getStringExtra("BACKGROUND_BITMAP_PATH");
                Bitmap background = loadPackageBitmap(LockerApplication.getAppContext(), packageName, backgroundBitmapPath);
                if (background != null) {
                    LockerApplication.mainHandler.post(new BitmapLaunchRunnable(this, background, intent, themeLoader, packageName));
                }
            }
        } catch (Exception e) {
        }
        WallpaperPaths.startCacheWorkers(this);
    }

    // Loads a drawable by name from another installed package.
    final Bitmap loadPackageBitmap(Context context, String packageName, String bitmapName) {
        Bitmap bitmap = null;
        try {
            // The drawable id is looked up by name in that package's resources; a missing package
            // or drawable, any other exception, or an OutOfMemoryError while decoding leaves the
            // result null.
            Context remotePackageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            bitmap = BitmapFactory.decodeResource(remotePackageContext.getResources(), remotePackageContext.getResources().getIdentifier(bitmapName, "drawable", packageName));
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
        return bitmap;
    }


    /**
     * Moves on to the next screen through SplashRunnable, posted on LockerApplication.mainHandler
     * rather than run inline.
     */
    public void scheduleNextScreen() {
        LockerApplication.mainHandler.post(new SplashRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field drops the SplashTask created with this activity.
        splashTask = null;
        super.onDestroy();
    }

}
