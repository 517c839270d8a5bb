/*
 * onAttachedToWindow loads the wallpaper each time the view is attached, then either uses a cached
 * blur or starts BlurWallpaperTask on a new thread. onDetachedFromWindow drops the wallpaper
 * drawable. onFinishInflate registers this view as the scroll view's progress listener and seeds
 * its battery display, so both depend on the scroll view being inflated first.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.AttributeSet;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.preference.PreferenceStore;
import com.galnonix.lockerdiy.receiver.BatteryState;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;
import com.galnonix.lockerdiy.ui.FixedWidthScrollView;
import com.galnonix.lockerdiy.ui.ProgressListener;
import com.galnonix.lockerdiy.ui.RecyclingImageView;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.wallpaper.ImageLoaderProvider;

import java.io.File;

/**
 * Lock screen of the picture-pattern styles: the wallpaper under a FixedWidthScrollView that holds
 * the pattern page and the slide page. The lock-screen hooks go to the scroll view, and its scroll
 * progress fades in the blurred wallpaper as the pattern page comes into view.
 */
public class LockScreenPPicture extends SlideBaseView implements ProgressListener {
    Context appContext;
    Handler handler;
    RecyclingImageView blurImage;
    private RecyclingImageView backgroundView;
    private FixedWidthScrollView workspace;
    private AppDisplayConfig metrics;

    public LockScreenPPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        // The handler is bound to the thread that constructs the view.
        handler = new Handler();
        // The shared screen size, used to load the wallpaper at screen resolution.
        metrics = AppDisplayConfig.getInstance();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = (RecyclingImageView) findViewById(R.id.background_bg);
        blurImage = (RecyclingImageView) findViewById(R.id.background_blur);
        // The layout must contain a FixedWidthScrollView with the id workspace, since the listener
        // and the battery seed below both use it.
        workspace = (FixedWidthScrollView) findViewById(R.id.workspace);
        workspace.setOnCallbackListener(this);
        // Seeds the battery view with stored values until a live update arrives.
        PreferenceStore batteryStore = PreferenceStore.getInstance(appContext);
        BatteryState state = new BatteryState();
        // With no stored value, the display shows level 70 and an unknown status.
        state.level = batteryStore.getInt("BATTERY_LEVEL", 70);
        state.status = batteryStore.getInt("BATTERY_STATUS", BatteryManager.BATTERY_STATUS_UNKNOWN);
        onBatteryInfo(state);
    }

    @Override
    protected void onAttachedToWindow() {
        // A saved background file is loaded at screen size (and so cached for the blur);
        // otherwise the bundled default wallpaper is shown.
        String path = LockerUtils.getBackgroundPath(LockerApplication.getInstance());
        if (new File(path).exists())
            ImageCache.getInstance(appContext).loadBitmap(path, backgroundView, metrics.screenWidth, metrics.screenHeight);
        else
            ImageLoaderProvider.getLoader(appContext).display(backgroundView, "assets/wallpaper/default_wallpaper2.jpg");
        // A blurred copy cached under this key is reused, so attaching again does not blur again.
        Bitmap blurred = ImageCache.getInstance(appContext).getCachedBitmap("KEY_WALLPAPER_BLUR");
        if (blurred != null) {
            blurImage.setImageBitmap(blurred);
            // Alpha 0 keeps the blur hidden until the scroll view reports progress.
            onProgress(0.0F);
        } else {
            // Without a cached blur, the work runs on its own thread, so attaching does not wait
            // for it.
            new Thread(new BlurWallpaperTask(this)).start();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the drawable lets the wallpaper bitmap be released while detached.
        backgroundView.setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    /**
     * 1 with the pattern page in view, 0 on the slide page.
     */
    @Override
    public void onProgress(float progress) {
        // Example: halfway between the pages, a progress of 0.5 shows the blur half transparent.
        blurImage.setAlpha(progress);
    }

    @Override
    public void showMessage(MessageInfo message) {
        // This hook and the ones below keep no state here; the scroll view does all the work.
        workspace.addMessage(message);
    }

    @Override
    public void onBatteryInfo(BatteryState state) {
        workspace.updateBattery(state);
    }

    @Override
    public void onScreenEvent(String pkg) {
        workspace.setUnlockPackage(pkg);
    }

    @Override
    public void resetUnlockView() {
        workspace.resetLockState();
    }

    @Override
    public void showUnlockView() {
        workspace.showSlideUnlock();
    }
}
