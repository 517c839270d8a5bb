/*
 * Turns the app's own lock-screen broadcasts into calls on the shared LockScreenManager. These
 * cover unlocking and then launching a chosen app or the camera, re-showing the lock when a clock,
 * camera, sign-in or audio return check fires, posting notification rows, evicting cached
 * wallpaper bitmaps and refreshing the ad row. The manager creates it in registerActionReceiver,
 * which calls registerActions once, and unregisterActions must run before the instance is dropped.
 * Every branch reads fields the manager owns: context, preferences, lockView, unlockStyle and its
 * helpers. pendingNumber carries a number from a secure-style row tap to the unlock broadcast that
 * follows it.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.ui.MiuiV5Helper;
import com.galnonix.lockerdiy.util.AudioReturnScheduler;
import com.galnonix.lockerdiy.util.CameraHelper;
import com.galnonix.lockerdiy.util.GoogleLoginHelper;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.ToastHelper;

import java.util.UUID;

class ActionReceiver extends BroadcastReceiver {
    /**
     * Owner whose fields every branch reads and whose show and hide methods it drives; the manager
     * also keeps this receiver in its actionReceiver field so it can unregister it.
     */
    final LockScreenManager manager;
    // The number of a row tapped on a secure style, dialled after the unlock.
    private String pendingNumber;

    ActionReceiver(LockScreenManager manager) {
        this.manager = manager;
    }

    /**
     * Registers for every action tested in onReceive and returns this for chaining; the manager
     * only calls it while its own receiver field is null, so one instance is registered once.
     */
    public ActionReceiver registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UNLOCK_PATTERNPHOTO");
        filter.addAction("ACTION_CLOCK_RETURN_LOCKER_PATTERNPHOTO");
        filter.addAction("ACTION_CILICK_CAMERA_PATTERNPHOTO");
        filter.addAction("ACTION_PREVIEW_LOCKER_PATTERNPHOTO");
        filter.addAction("ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO");
        filter.addAction("ACTION_MESSAGE_ITEM_CILICK_PATTERNPHOTO");
        filter.addAction("ACTION_CHANGE_WALLPAPER_PATTERNPHOTO");
        filter.addAction("ACTION_CAMERA_RETURN_LOCKER_PATTERNPHOTO");
        filter.addAction("ACTION_GOOGLELOGIN_RETURN_LOCKER_PATTERNPHOTO");
        filter.addAction("ACTION_GOOGLE");
        filter.addAction("ACTION_AUDIO_RETURN_LOCKER_PATTERNPHOTO");
        filter.addAction("ACTION_LOCKSCREEN_AD");
        // Android 13 and later require an explicit export flag, and RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            manager.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android 13 the receiver is exported, so only senders holding the app's own
            // signature permission reach it.
            manager.context.registerReceiver(this, filter, "com.galnonix.lockerdiy.permission.LOCKER_ACTION", null);
        }
        return this;
    }

    public void unregisterActions() {
        manager.context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored; the package extra read here is used only by the unlock branch,
        // the other branches read the extras again themselves.
        if (intent != null) {
            String pkgName = intent.getStringExtra("EXTRA_PKGNAME");
            // Unlock: the overlay is removed first, then an app is opened on top if one was named.
            // Example: a secure-style tap on a call row stored its number in pendingNumber; the
            // unlock broadcast after verification carries only the package, so the stored number
            // is passed to openAppByPackage.
            if ("ACTION_UNLOCK_PATTERNPHOTO".equals(intent.getAction())) {
                manager.hideLockScreen();
                if (!TextUtils.isEmpty(pkgName)) {
                    // The camera package is started through CameraHelper with false, the same call
                    // the camera branch makes when unlockStyle is 0, instead of a package launch.
                    if ("com.android.camera".equals(pkgName)) {
                        CameraHelper.startCamera(manager.context, false);
                    } else {
                        String number = intent.getStringExtra("EXTRA_NUMBER");
                        // An explicit EXTRA_NUMBER takes precedence; pendingNumber is only the
                        // fallback and is not cleared here, so it stays until the next
                        // secure-style row tap overwrites it.
                        if (number == null) {
                            number = pendingNumber;
                        }
                        LockerUtils.openAppByPackage(manager.context, pkgName, number);
                    }
                }
            } else if ("ACTION_CLOCK_RETURN_LOCKER_PATTERNPHOTO".equals(intent.getAction())) {
                // The clock return broadcast re-shows the lock only once the launcher is in front
                // again, then stops the timer; while another app is in front nothing happens and
                // the timer is left running.
                if (LockerUtils.isLauncherForeground(context)) {
                    manager.showLockScreen();
                    LockerUtils.stopClockReturnTimer(context);
                }
            } else if ("ACTION_PREVIEW_LOCKER_PATTERNPHOTO".equals(intent.getAction())) {
                // Preview from settings: the chosen unlock position (0 when the extra is missing)
                // and answer are saved to preferences before the lock screen is shown.
                manager.preferences.setUnlockPosition(intent.getIntExtra("unlockPosition", 0));
                manager.preferences.setUnlockQuestion(intent.getStringExtra("unlockAnswer"));
                manager.showLockScreen();
            } else if ("ACTION_SHOW_APP_MESSAGE_PATTERNPHOTO".equals(intent.getAction())) {
                // Any failure, such as a null extras bundle, an unknown package, a missing icon or
                // no lock view, drops this notification silently.
                try {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.timestamp = System.currentTimeMillis();
                    // On API 18 and later the row comes from notification extras and its key is
                    // the id the sender supplied; older APIs use the app label as the title and a
                    // random key, so every older-style message is a distinct row.
                    if (LockerUtils.isApi18OrAbove()) {
                        Bundle extras = intent.getExtras();
                        messageInfo.title = extras.getString("android.title");
                        messageInfo.body = extras.getString("android.text");
                        messageInfo.key = extras.getString("EXTRA_PKGNAME_ID");
                        messageInfo.action = extras.getString("EXTRA_PKGNAME");
                    } else {
                        messageInfo.action = intent.getStringExtra("EXTRA_PKGNAME");
                        ApplicationInfo appInfo = manager.packageManager.getApplicationInfo(messageInfo.action, 0);
                        messageInfo.title = appInfo.loadLabel(manager.packageManager).toString();
                        messageInfo.body = intent.getStringExtra("EXTRA_CONTENT_TEXT");
                        messageInfo.key = UUID.randomUUID().toString();
                    }
                    // The mms package gets a bundled icon; every other package uses its installed
                    // app icon, which throws for a package that is not installed and ends in the
                    // catch.
                    if ("com.android.mms".equals(messageInfo.action)) {
                        messageInfo.icon = manager.context.getResources().getDrawable(R.drawable.android_mms);
                    } else {
                        messageInfo.icon = manager.packageManager.getApplicationIcon(messageInfo.action);
                    }
                    manager.lockView.showMessage(messageInfo);
                } catch (Exception ignored) {
                }
            } else if ("ACTION_MESSAGE_ITEM_CILICK_PATTERNPHOTO".equals(intent.getAction())) {
                // Style 0 opens the tapped app at once and hides the lock only if the launch
                // succeeded. Other styles verify first: the number is remembered and the view is
                // told which target was tapped, and the later unlock broadcast opens it.
                if (manager.unlockStyle == 0) {
                    if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_PKGNAME")) && LockerUtils.openAppByPackage(manager.context, intent.getStringExtra("EXTRA_PKGNAME"), intent.getStringExtra("EXTRA_NUMBER"))) {
                        manager.hideLockScreen();
                    }
                    // The recommend-ads marker in EXTRA_NUMBER also shows the open-market toast,
                    // whether or not the launch worked.
                    if ("SELECT_RECOMMEND_SOLO_ADS".equals(intent.getStringExtra("EXTRA_NUMBER"))) {
                        ToastHelper.showToast(manager.context, R.string.open_market);
                    }
                } else if (!(TextUtils.isEmpty(intent.getStringExtra("EXTRA_PKGNAME")) || manager.lockView == null)) {
                    pendingNumber = intent.getStringExtra("EXTRA_NUMBER");
                    // For the recommend-ads marker the view receives the marker itself as the
                    // event instead of the package name.
                    if ("SELECT_RECOMMEND_SOLO_ADS".equals(intent.getStringExtra("EXTRA_NUMBER"))) {
                        manager.lockView.onScreenEvent(intent.getStringExtra("EXTRA_NUMBER"));
                    } else {
                        manager.lockView.onScreenEvent(intent.getStringExtra("EXTRA_PKGNAME"));
                    }
                }
            } else if ("ACTION_CILICK_CAMERA_PATTERNPHOTO".equals(intent.getAction())) {
                // Style 0 launches the camera and removes the overlay 500 ms later through
                // HideLockScreenTask. Secure styles start it with true below Lollipop or when a
                // secure camera is available, except on MiuiV5Helper devices, and start the return
                // broadcast so the camera return branch can restore the lock. Otherwise the camera
                // package is sent to the view as an event, matching the camera case in the unlock
                // branch.
                if (manager.unlockStyle == 0) {
                    CameraHelper.startCamera(manager.context, false);
                    manager.scheduleHide(500L);
                } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || CameraHelper.isSecureCameraAvailable(manager.context)) && !MiuiV5Helper.isMiuiDevice()) {
                    CameraHelper.startCamera(manager.context, true);
                    manager.scheduleHide(500L);
                    manager.cameraHelper.startReturnBroadcast(manager.context, 800);
                } else if (manager.lockView != null) {
                    manager.lockView.onScreenEvent("com.android.camera");
                }
            } else if ("ACTION_CHANGE_WALLPAPER_PATTERNPHOTO".equals(intent.getAction())) {
                // Wallpaper changed: the cached original and the blurred copy are both removed
                // from memory and recycled, so later lookups miss and the old images are freed;
                // bitmaps that are already recycled are skipped.
                Bitmap oldBitmap = ImageCache.getInstance(manager.context).removeBitmapFromMemory(
                        LockerUtils.getBackgroundPath(LockerApplication.getAppContext()));
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
                Bitmap oldBlur = ImageCache.getInstance(manager.context).removeBitmapFromMemory("KEY_WALLPAPER_BLUR");
                if (oldBlur != null && !oldBlur.isRecycled()) {
                    oldBlur.recycle();
                }
            } else if ("ACTION_CAMERA_RETURN_LOCKER_PATTERNPHOTO".equals(intent.getAction())) {
                // Camera return: once isCameraAllowed reports false, the return broadcast is
                // stopped and the lock is shown again.
                if (!manager.cameraHelper.isCameraAllowed(manager.context)) {
                    manager.cameraHelper.stopReturnBroadcast(manager.context);
                    manager.showLockScreen();
                }
            } else if ("ACTION_GOOGLELOGIN_RETURN_LOCKER_PATTERNPHOTO".equals(intent.getAction())) {
                // Sign-in return: once the user is no longer logged in, the stored login is
                // cleared and the lock is shown again.
                if (!GoogleLoginHelper.isLoggedIn(manager.context)) {
                    GoogleLoginHelper.clearLogin(manager.context);
                    manager.showLockScreen();
                }
            } else if ("ACTION_GOOGLE".equals(intent.getAction())) {
                // Google recovery: the lock screen steps aside until the sign-in return loop ends.
                manager.hideLockScreen();
                GoogleLoginHelper.startReturnBroadcast(manager.context);
            } else if ("ACTION_AUDIO_RETURN_LOCKER_PATTERNPHOTO".equals(intent.getAction())) {
                // Audio return: when the audio mode is back to normal, the scheduler is stopped
                // and the lock is shown again.
                if (AudioReturnScheduler.isNormalMode(manager.audioManager.getMode())) {
                    manager.audioModeHelper.stop();
                    manager.showLockScreen();
                }
            } else if ("ACTION_LOCKSCREEN_AD".equals(intent.getAction())) {
                // Ad refresh: the shared ad manager is released and reloaded. Message 1000003 then
                // runs two seconds later to fetch the new native ad, and it retries every three
                // seconds until one is available.
                LockScreenManager.adManager.release();
                LockScreenManager.adManager.load();
                manager.sendEmptyMessageDelayed(1000003, 2000L);
            }
        }
    }
}
