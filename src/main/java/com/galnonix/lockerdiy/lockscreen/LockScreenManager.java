/*
 * Singleton that owns the lock-screen overlay: it inflates the style chosen in settings, adds it
 * to the window manager as a full-screen system window and removes it on unlock. Screen,
 * phone-call and battery monitors notify it through update, which decides when to show, hide or
 * re-show the overlay. Delayed runnables and handler messages carry the follow-up work: relock
 * checks, missed-call rows, notification previews and ad rows. ActionReceiver and the task classes
 * read its package-private fields directly. isShowing tracks whether lockView is attached to the
 * window.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tracker.events.AdLifecycleTracker;
import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.activity.UpdateActivity;
import com.galnonix.lockerdiy.db.LockDatabase;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.lockstyle.LockStyleStore;
import com.galnonix.lockerdiy.receiver.BatteryMonitor;
import com.galnonix.lockerdiy.receiver.BatteryState;
import com.galnonix.lockerdiy.receiver.PhoneStateMonitor;
import com.galnonix.lockerdiy.receiver.ScreenStateMonitor;
import com.galnonix.lockerdiy.util.AdManager;
import com.galnonix.lockerdiy.util.AppUtils;
import com.galnonix.lockerdiy.util.AudioReturnScheduler;
import com.galnonix.lockerdiy.util.CameraHelper;
import com.galnonix.lockerdiy.util.LockConfig;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

@SuppressLint("InlinedApi")
public class LockScreenManager extends Handler implements Observer {

    /**
     * Guards the creation of sInstance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static LockScreenManager sInstance;
    Context context;
    private WindowManager.LayoutParams windowParams;
    /**
     * Index into LockConfig.patternLayouts, re-read from settings on every show; ActionReceiver
     * treats 0 as the style that opens apps without verification.
     */
    int unlockStyle;
    PackageManager packageManager;
    AudioManager audioManager;
    Preferences preferences;
    SlideBaseView lockView;
    CameraHelper cameraHelper;
    AudioReturnScheduler audioModeHelper;
    /**
     * Static so ActionReceiver can reach it through the class; the constructor assigns it.
     */
    public static AdManager adManager;
    /**
     * True while PhoneStateMonitor reports an active call; while it is set, screen-off does not
     * show the lock.
     */
    boolean inCall;
    private PowerManager.WakeLock wakeLock;
    /**
     * True from addView in showLockScreen until removeView in hideLockScreen; both methods check
     * it, so the view is never added or removed twice.
     */
    private boolean isShowing;
    /**
     * When set, each show posts message 1000001 to display notificationItem, and the handler
     * clears it once the row is shown.
     */
    private boolean pendingPreview;
    /**
     * Set when a call hides or overlaps a shown lock; the end of the call re-shows the lock and
     * clears it.
     */
    private boolean pendingRelock;
    /**
     * Last screen state from ScreenStateMonitor; acquireWakeLock does nothing while it is true.
     */
    private boolean screenOn;
    /**
     * Set when an ad is ready but no lock view exists, so the next showLockScreen posts message
     * 1000003 again.
     */
    private boolean adPending;
    private boolean hasNavigationBar = false;
    private ActionReceiver actionReceiver;
    private LayoutInflater layoutInflater;
    private WindowManager windowManager;
    private PrefsStore settings;
    private LockStyleStore lockStyle;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Reused row objects for the notification preview and the ad; each show overwrites the ad
     * fields.
     */
    private MessageInfo notificationItem = new MessageInfo();
    private MessageInfo adItem = new MessageInfo();
    private com.pingstart.adsdk.NativeAd adData;
    private LockDatabase database;

    /**
     * Registers as an observer of the three monitors, so a second instance would receive every
     * event twice; getInstance keeps it to one. The sound pool preloads the unlock sound that
     * playUnlockSound plays.
     */
    private LockScreenManager(Context context) {
        this.context = context;
        settings = new PrefsStore(LockerApplication.getAppContext());
        packageManager = context.getPackageManager();
        lockStyle = new LockStyleStore(this.context);
        preferences = new Preferences(this.context);
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = LayoutInflater.from(this.context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        soundId = soundPool.load(this.context, R.raw.unlocker, 1);
        adManager = AdManager.getInstance(LockerApplication.getAppContext());
        database = LockDatabase.getInstance(LockerApplication.getAppContext());
        ScreenStateMonitor.getInstance(this.context).addObserver(this);
        PhoneStateMonitor.getInstance(this.context).addObserver(this);
        BatteryMonitor.getInstance(this.context).addObserver(this);
        hasNavigationBar = hasSoftNavigationBar(this.context);
        cameraHelper = CameraHelper.getInstance(this.context);
        audioModeHelper = AudioReturnScheduler.getInstance(this.context);
    }

    /**
     * The first context passed creates the instance; later calls return it and ignore their
     * argument.
     */
    public static LockScreenManager getInstance(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new LockScreenManager(context);
            }
            return sInstance;
        }
    }

    void scheduleHide(long delayMillis) {
        postDelayed(new HideLockScreenTask(this), delayMillis);
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, then lets the
     * qemu.hw.mainkeys system property override it: "1" means hardware keys and no soft bar, "0"
     * forces one. The property is read by reflection because SystemProperties is not public API,
     * and any failure keeps the resource value.
     */
    private boolean hasSoftNavigationBar(Context context) {
        Resources resources = context.getResources();
        boolean needsNav = false;

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            needsNav = resources.getBoolean(id);
        }

        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                needsNav = false;
            } else if ("0".equals(navBarOverride)) {
                needsNav = true;
            }
        } catch (Exception ignored) {
        }
        return needsNav;
    }

    /**
     * Reports APP_ACTIVE_ALL at most once per day by comparing the day of year of the stored last
     * report with today. Example: last report on day 45, today day 46 with network up, so it
     * reports and stores the current time; a second unlock on day 46 then skips.
     */
    private void reportDailyActive(Context context) {
        try {
            long lastReport = preferences.getLong("HAS_REPORT_ACTIVE", 0L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastReport);
            int yearDay = calendar.get(Calendar.DAY_OF_YEAR);
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (yearDay != today && AppUtils.isNetworkAvailable(context)) {
                AdLifecycleTracker.reportEvent(context, "APP_ACTIVE_ALL");
                preferences.putLong("HAS_REPORT_ACTIVE", System.currentTimeMillis());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds windowParams on every inflate: portrait, top-left and full screen, with
     * TYPE_SYSTEM_ERROR when HIDE_STATUS_BAR is on and TYPE_SYSTEM_ALERT otherwise. On KitKat and
     * later with a soft navigation bar no window flags are set; hideSystemUi sets immersive flags
     * on lockView instead, so lockView must be assigned before this runs.
     */
    private void setupWindowParams() {
        windowParams = new WindowManager.LayoutParams();
        windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        boolean hideStatusBar = new Preferences(context).getBoolean("HIDE_STATUS_BAR", false);
        if (hideStatusBar) {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        if (hasNavigationBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideSystemUi();
        } else {
            windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Above JELLY_BEAN_MR2 the window also dims whatever lies behind it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                windowParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
        }
    }

    /**
     * Sets immersive-sticky full-screen flags on lockView so the navigation bar stays hidden and
     * comes back only briefly on a swipe; does nothing when no view exists.
     */
    private void hideSystemUi() {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        if (lockView != null) {
            lockView.setSystemUiVisibility(flags);
        }
    }

    /**
     * UNLOCK_RING selects the sound: "1" plays the preloaded pool sound, "2" plays the system
     * ringtone whose media id is stored in SYSTEM_RING_DEFAULT, and any other value is silent.
     * Neither sound plays while music is active, and any error is swallowed.
     */
    private void playUnlockSound() {
        try {
            String unlockRing;
            try {
                unlockRing = preferences.getString("UNLOCK_RING", "0");
            } catch (Exception e) {
                // Older installs stored this setting as an int
                unlockRing = String.valueOf(preferences.getInt("UNLOCK_RING", 0));
            }
            if ("1".equals(unlockRing)) {
                if (!audioManager.isMusicActive()) {
                    soundPool.play(soundId, 1.0F, 1.0F, 100, 0, 1.0F);
                }
            } else if ("2".equals(unlockRing) && !audioManager.isMusicActive()) {
                int defaultId = preferences.getInt("SYSTEM_RING_DEFAULT", 0);
                // A stored id of 0 plays nothing.
                if (defaultId != 0) {
                    Uri uri = Uri.parse("content://media/internal/audio/media/" + defaultId);
                    Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
                    ringtone.play();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs only when WAKE_LOCK is on (default true) and the screen is off; the ad message calls it
     * so a new ad row turns the screen on.
     */
    private void acquireWakeLock() {
        boolean wakeLockEnabled = preferences.getBoolean("WAKE_LOCK", true);
        if (!wakeLockEnabled) {
            return;
        }
        if (screenOn) {
            return;
        }
        // Briefly wakes the screen; the lock is released right away
        try {
            // The wake lock is created once and reused on later calls.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.ON_AFTER_RELEASE, "WEAKE_LOCK_TAG");
            }
            wakeLock.acquire();
        } catch (Exception ignored) {
        } finally {
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }

    /**
     * Returns at once when active_locker_preference is off. Settings are reloaded so a style
     * changed elsewhere applies, and style 4 falls back to 0 when no password is set. When not
     * showing, it inflates and adds the style's layout and posts the pending preview and ad
     * messages after two seconds. When already showing with the screen off, it only starts
     * UpdateActivity with true.
     */
    public void showLockScreen() {
        if (!preferences.getBoolean("active_locker_preference", true)) {
            return;
        }
        settings = new PrefsStore(LockerApplication.getAppContext());
        unlockStyle = settings.getInt("UNLOCK_STYLE", 0);
        if (unlockStyle == 4 && !lockStyle.isPasswordSet()) {
            unlockStyle = 0;
        }
        if (!isShowing) {
            UpdateActivity.start(context, false);
            // unlockStyle indexes patternLayouts directly, so the stored style must lie within
            // that array.
            boolean inflated = inflateLockView(LockConfig.patternLayouts[unlockStyle]);
            if (inflated) {
                windowManager.addView(lockView, windowParams);
                isShowing = true;
                if (pendingPreview) {
                    sendEmptyMessageDelayed(1000001, 2000L);
                }
                if (adPending) {
                    sendEmptyMessageDelayed(1000003, 2000L);
                }
            }
            return;
        }
        if (!screenOn) {
            UpdateActivity.start(context, true);
        }
    }

    @SuppressLint("RtlHardcoded")
	public boolean inflateLockView(int layoutResId) {
        boolean success = false;
        View root = layoutInflater.inflate(layoutResId, null);
        if (root != null) {
            success = true;
            lockView = (SlideBaseView) root;
            setupWindowParams();
        } else {
            lockView = null;
        }
        return success;
    }

    /**
     * Drops the reference after unregistering, so a later registerActionReceiver creates and
     * registers a fresh receiver.
     */
    public void unregisterActionReceiver() {
        if (actionReceiver != null) {
            actionReceiver.unregisterActions();
            actionReceiver = null;
        }
    }

    /**
     * Only the first call registers; repeated calls while a receiver exists do nothing.
     */
    public void registerActionReceiver() {
        if (actionReceiver == null) {
            actionReceiver = new ActionReceiver(this);
            actionReceiver.registerActions();
        }
    }

    /**
     * Acts only while showing: it plays the unlock sound, stops UpdateActivity, removes the
     * window, reports daily activity and sets DIGITAL_UNLOCK in settings. lockView is nulled so
     * that delayed tasks, which check it, skip afterwards.
     */
    public void hideLockScreen() {
        if (isShowing) {
            playUnlockSound();
            UpdateActivity.stop(context);
            windowManager.removeView(lockView);
            reportDailyActive(context);
            lockView = null;
            isShowing = false;
            settings.putBoolean("DIGITAL_UNLOCK", true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1000000 starts a missed-call lookup on a new thread, 1000001 shows the notification
        // preview row, and 1000003 shows an ad row.
        switch (msg.what) {
            case 1000000:
                new Thread(new IconLoadTask(this)).start();
                break;
            case 1000001:
                if (lockView != null) {
                    lockView.showMessage(notificationItem);
                    pendingPreview = false;
                }
                break;
            // With no ad ready it retries every three seconds until one arrives. With an ad ready
            // but no view attached, adPending stays set so the next showLockScreen posts this
            // message again.
            case 1000003:
                adData = adManager.getNativeAd();
                if (adData != null) {
                    adPending = true;
                    if (lockView != null) {
                        acquireWakeLock();
                        adItem.timestamp = System.currentTimeMillis();
                        adItem.title = adData.getTitle();
                        adItem.body = adData.getDescription();
                        adItem.key = UUID.randomUUID().toString();
                        adItem.action = "ACTION_LOCKSCREEN_AD";
                        adItem.count = 3;
                        lockView.showMessage(adItem);
                        adPending = false;
                    }
                } else {
                    sendEmptyMessageDelayed(1000003, 3000L);
                }
                break;
        }
    }

    /**
     * Screen off: shows the lock unless a call or an audio return check is active, resets the
     * unlock view, and 100 ms later records the audio mode. Screen on while showing: a clock app
     * in front hides the lock and starts the clock return timer, an active audio check hides it,
     * and otherwise RelockOnSilentTask runs after 100 ms. Screen on while hidden:
     * ShowOnModeChangeTask decides after 100 ms.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ScreenStateMonitor) {
            screenOn = (Boolean) data;
            if (!screenOn) {
                if (!inCall && !audioModeHelper.getActive()) {
                    showLockScreen();
                }
            }
            // A screen change during a call while the lock is shown marks it for re-showing when
            // the call ends.
            if (inCall && isShowing) {
                pendingRelock = true;
            }
            if (screenOn) {
                if (isShowing) {
                    String pkgName = LockerUtils.getForegroundPackage(context);
                    if (LockerUtils.isClockPackage(context, pkgName)) {
                        hideLockScreen();
                        LockerUtils.startClockReturnTimer(context);
                    } else if (audioModeHelper.getActive()) {
                        hideLockScreen();
                    } else {
                        postDelayed(new RelockOnSilentTask(this), 100);
                    }
                    if (lockView != null) {
                        lockView.showUnlockView();
                    }
                } else {
                    postDelayed(new ShowOnModeChangeTask(this), 100);
                }
            } else {
                if (isShowing && lockView != null) {
                    lockView.resetUnlockView();
                }
                postDelayed(new AudioModeChangeTask(this), 100);
            }
        } else if (observable instanceof PhoneStateMonitor) {
            // A call start hides a shown lock and marks it for re-showing. The call end re-shows
            // it and, with NOTIFICATION_PREVIEW on, posts message 1000000 after two seconds to add
            // the latest missed call.
            boolean callActive = (Boolean) data;
            if (callActive) {
                inCall = true;
                if (isShowing) {
                    pendingRelock = true;
                    hideLockScreen();
                }
            } else {
                inCall = false;
                if (pendingRelock) {
                    showLockScreen();
                    if (preferences.getBoolean("NOTIFICATION_PREVIEW", false)) {
                        sendEmptyMessageDelayed(1000000, 2000L);
                    }
                    pendingRelock = false;
                }
            }
        } else if (observable instanceof BatteryMonitor) {
            // Battery updates reach the view only while it is shown and the state is non-null.
            BatteryState batteryInfo = (BatteryState) data;
            if (!isShowing) {
                return;
            }
            if (batteryInfo == null) {
                return;
            }
            lockView.onBatteryInfo(batteryInfo);
        }
    }
}
