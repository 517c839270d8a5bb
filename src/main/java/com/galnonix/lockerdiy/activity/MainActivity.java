/*
 * Runs the app's main menu screen. onCreate wires the menu views, fills the share grid's icon and
 * label lists from installed packages, starts LockScreenService and queues first-run prompts.
 * onResume restores a default wallpaper if needed, migrates the password style flag, reloads the
 * interstitial and restarts the native-ad refresh. The native ad in adLayout comes from the shared
 * FirstAdController, and refreshAd, onPause, onResume and onAdDismissed coordinate through
 * delayHandler message 131072. Lock settings held in the LockStyle singleton are written to
 * PrefsStore by saveLockStyle, which onActivityResult calls once a password exists.
 */
package com.galnonix.lockerdiy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.pingstart.adsdk.AdLoader;
import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.service.LockScreenService;
import com.galnonix.lockerdiy.storage.AdHelperBase;
import com.galnonix.lockerdiy.util.AppUtils;
import com.galnonix.lockerdiy.util.FileCopier;
import com.galnonix.lockerdiy.util.FirstAdController;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.util.Preferences;
import com.galnonix.lockerdiy.util.ThirdAdController;
import com.galnonix.lockerdiy.util.Utils;
import com.galnonix.lockerdiy.wallpaper.WallpaperCacheUtils;
import com.galnonix.lockerdiy.wallpaper.WallpaperPaths;
import com.galnonix.lockerdiy.widget.Titlebar;
import com.galnonix.lockerdiy.ui.AdClickListener;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;
import com.galnonix.lockerdiy.ui.CardViewNativeAD;
import com.galnonix.lockerdiy.ui.LuckyDialog;
import com.galnonix.lockerdiy.ui.MaterialRippleLayout;
import com.galnonix.lockerdiy.ui.MessageDetailDialog;
import com.galnonix.lockerdiy.ui.MiuiV5Helper;
import com.galnonix.lockerdiy.ui.RateDialog;
import com.galnonix.lockerdiy.ui.RateHelper;
import com.galnonix.lockerdiy.ui.RecyclingImageView;
import com.galnonix.lockerdiy.ui.ZTTextImage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One onClick switch on the view id serves every menu button and dialog button registered with
 * this. AdClickListener lets the ad detail dialog call onAdDismissed back here.
 */
public class MainActivity
extends TitlebarActivity
implements android.view.View.OnClickListener, AdClickListener {
    private ZTTextImage selectFeedbackView;
    Dialog noticeDialog;
    private LinearLayout adLayout;
    private GridView shareGrid;
    /**
     * Drawable ids for the share grid, kept parallel to shareLabels (string ids) so that one index
     * gives an icon and its label.
     */
    ArrayList shareIcons;
    ArrayList shareLabels;
    private ShareAdapter shareAdapter;
    private ZTTextImage selectImageView;
    private ZTTextImage selectPasswordView;
    private ZTTextImage selectStyleView;
    private ZTTextImage selectTryView;
    private MaterialRippleLayout gestureLayout;
    /**
     * Set by the back key; when true, onDestroy kills the whole process instead of only ending the
     * activity.
     */
    private boolean exitRequested;
    ImageView pagerAdIcon;
    ImageView pagerAdImage;
    private ImageView settingView;
    private ImageView likeView;
    private RecyclingImageView adImage;
    private TextView adTitleView;
    Button pagerAdAction;
    private Dialog unkillerDialog;
    private Dialog moveDialog;
    /**
     * Read from the launching intent's APPID extra and passed to the market when the move dialog's
     * download button is pressed.
     */
    private String appId;
    Dialog progressDialog;
    Dialog adDialog;
    private CardViewNativeAD nativeAdCard;
    private Handler handler;
    private Handler delayHandler;
    /**
     * Becomes true once the ad detail dialog has opened; onDestroy releases and reloads the ad
     * cache only when an ad is held but this is still false.
     */
    private boolean adShown;
    AdLoader interstitialAd;
    View adPagerView;
    PopupWindow popupWindow;
    /**
     * Snapshot of the unlock style taken in each onResume, after the migration step;
     * showSetPasswordTip changes its text when it is 0.
     */
    int lastStyle;
    TextView pagerAdTitle;
    TextView pagerAdBody;
    TextView pagerAdSponsored;
    private RateDialog rateDialog;
    com.galnonix.lockerdiy.lockstyle.LockStyleStore lockStyleStore;
    LayoutInflater inflater;
    private LuckyDialog luckyDialog;
    com.galnonix.lockerdiy.lockstyle.LockStyle lockStyleConfig;
    private MessageDetailDialog adDetailDialog;
    PrefsStore prefs;
    com.galnonix.lockerdiy.storage.AdHelperBase analytics;
    private ThirdAdController rateAdController;
    AppDisplayConfig adManager;
    /**
     * Holds the same object as LockerApplication.firstAdController, so ads loaded or released here
     * are shared with the rest of the app.
     */
    private FirstAdController adCache;
    /**
     * The native ad currently shown, or null when there is none; onResume and onAdDismissed clear
     * it before a new refresh is queued.
     */
    com.pingstart.adsdk.NativeAd nativeAd;
    Preferences settingsStore;

    /**
     * The share lists start empty and are filled in onCreate. delayHandler is a MessageHandler
     * bound to this activity and exists before onCreate, which queues its first message.
     */
    public MainActivity() {
        this.shareIcons = new ArrayList();
        this.shareLabels = new ArrayList();
        this.delayHandler = new MessageHandler(this);
    }

    /**
     * Takes whatever ad the cache holds and shows its title and cover image in adLayout. With no
     * ad it queues another try in 3000 ms. Any exception or OutOfMemoryError is swallowed, which
     * leaves the layout unchanged and queues no retry.
     */
    final void refreshAd() {
        try {
            this.nativeAd = this.adCache.getAdInfo();
            // When the first ad load is more than an hour old, the cache is released and a reload
            // started. The ad already taken is still displayed this time, and the reloaded one is
            // picked up by a later refresh.
            if (this.nativeAd != null && Utils.isOlderThanHour(this.lockStyleConfig.firstAdLoadTime)) {
                this.adCache.release();
                this.adCache.load();
            }
            if (this.nativeAd != null) {
                this.adLayout.setVisibility(View.VISIBLE);
                this.adTitleView.setText(this.nativeAd.getTitle());
                this.adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.nativeAd.loadCoverImage(this.adImage);
                return;
            }
            // Reached only when the cache had no ad, so the retries keep going every 3 seconds
            // until one arrives.
            this.delayHandler.sendEmptyMessageDelayed(131072, 3000);
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused) {
        }
    }

    // message 131072 makes the delay handler try to load the ad again
    private void scheduleAdRefresh(int delay) {
        this.delayHandler.sendEmptyMessageDelayed(131072, delay);
    }

    /**
     * The progress dialog is built once and reused by later shares. The share work runs on a new
     * thread in ShareRunnable, which gets this activity, the label name and the target package.
     */
    void shareToApp(String name, final String packageName) {
        if (this.progressDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_progress, null);
            this.progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            this.progressDialog.setContentView(view);
        }
        this.progressDialog.show();
        new Thread(new ShareRunnable(this, name, packageName)).start();
    }

    /**
     * The SHOW_TITLE extra is passed to SetMIUIActivity as given; both callers in saveLockStyle
     * pass true.
     */
    private void openMiuiGuide(boolean showTitle) {
        Intent intent = new Intent(this, SetMIUIActivity.class);
        intent.putExtra("SHOW_TITLE", showTitle);
        startActivity(intent);
    }

    private void startLockScreenService() {
        Intent intent = new Intent(this, LockScreenService.class);
        startService(intent);
    }

    private void loadInterstitialAd() {
        // The pager view is inflated again on every resume; showWallpaperAdDialog displays it. The
        // ad of the resume before is released first.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.adPagerView = LayoutInflater.from(this).inflate(R.layout.card_native_ad_pager_item, null);
        this.interstitialAd = new AdLoader(this, 1060, 1480);
        // AdLoadListener receives this activity, so load callbacks can reach adPagerView and
        // showWallpaperAdDialog.
        this.interstitialAd.setAdListener(new AdLoadListener(this));
        this.interstitialAd.loadAd();
    }

    /**
     * The move dialog opens only when APPID is present and non-empty. appId keeps the value for
     * the later market call from move_download.
     */
    private void handleAppIdExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.appId = extras.getString("APPID");
            if (!TextUtils.isEmpty(this.appId)) {
                showMoveDialog();
            }
        }
    }

    /**
     * Runs at most once: FRIST_PASSWORD_STYLE (the stored key, spelled as it is) defaults to true
     * and is cleared on the first pass. When UNLOCK_STYLE is 0, the past password style is set to
     * 0 in the preferences and in the in-memory LockStyle so that both agree.
     */
    private void migratePasswordStyle() {
        if (this.prefs.getBoolean("FRIST_PASSWORD_STYLE", true)) {
            int passwordStyle = this.prefs.getInt("UNLOCK_STYLE", 0);
            if (passwordStyle == 0) {
                this.prefs.put("UNLOCK_PASSWORD_STYLE_PAST", 0);
                this.lockStyleConfig.unlockPasswordStylePast = 0;
            }
            this.prefs.put("FRIST_PASSWORD_STYLE", false);
        }
    }

    /**
     * Shows the pager view inflated by loadInterstitialAd, which onResume runs before any later
     * call here.
     */
    final void showWallpaperAdDialog() {
        if (this.prefs.getBoolean("WALLPAPER_FACEBOOK_AD", false)) {
            this.adDialog = new AlertDialog.Builder(this).setView(this.adPagerView).create();
            // FEATURE_NO_TITLE must be requested before show() adds the content.
            // The flag is cleared afterwards, so the dialog appears once each time it is set.
            this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.adDialog.show();
            this.prefs.put("WALLPAPER_FACEBOOK_AD", false);
        }
    }

    /**
     * setAd passes the shared cache, the current ad and 0. The field is nulled right after show,
     * so each call builds a new MessageDetailDialog with this activity as its click listener.
     */
    private void showAdDialog() {
        if (this.adDetailDialog == null) {
            this.adDetailDialog = new MessageDetailDialog(this);
            this.adDetailDialog.setAdClickListener(this);
        }
        this.adDetailDialog.setAd(this.adCache, this.nativeAd, 0);
        this.adDetailDialog.getWindow().setWindowAnimations(R.style.Theme_Dialog_Anim);
        this.adDetailDialog.show();
        this.adDetailDialog = null;
    }

    /**
     * Inflates a warning bubble and drops it below the password menu item. When lastStyle is 0 the
     * default text is replaced by need_set_style. ShowPasswordTipRunnable is posted on the main
     * handler one second later.
     */
    final void showSetPasswordTip() {
        View view = this.inflater.inflate(R.layout.view_warn_set_password, null);
        TextView textView = (TextView) view.findViewById(R.id.warn_tip);
        if (this.lastStyle == 0) {
            textView.setText(R.string.need_set_style);
        }
        // Both sizes wrap the content, and true makes the popup focusable.
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set next to outside-touchable; on older platform versions a
        // PopupWindow only closes on an outside touch when it has one.
        this.popupWindow.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.transparent));
        this.popupWindow.setAnimationStyle(R.style.menushow);
        this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);
        this.popupWindow.showAsDropDown(this.selectPasswordView);
        this.popupWindow.update();
        this.handler.postDelayed(new ShowPasswordTipRunnable(this), 1000);
    }

    /**
     * Like showAdDialog, a fresh RateDialog is made on each call, with the shared third ad
     * controller attached before it is shown.
     */
    private void showRateDialog() {
        if (this.rateDialog == null) {
            this.rateDialog = new RateDialog(this);
        }
        this.rateDialog.setAdController(this.rateAdController);
        this.rateDialog.getWindow().setWindowAnimations(R.style.Theme_Dialog_Anim);
        this.rateDialog.show();
        this.rateDialog = null;
    }

    /**
     * RecommendActivity starts first, and OpenRecommendRunnable follows 500 ms later on the main
     * handler.
     */
    private void openRecommend() {
        Intent intent = new Intent(this, RecommendActivity.class);
        startActivity(intent);
        this.handler.postDelayed(new OpenRecommendRunnable(this), 500);
    }

    private void showMoveDialog() {
        // Showing a dialog on a finishing activity can throw a BadTokenException, so the dialog is
        // skipped then; the same guard appears in the other dialog builders below.
        if (!isFinishing()) {
            View view = this.inflater.inflate(R.layout.view_move_diylocker, null);
            view.findViewById(R.id.move_download).setOnClickListener(this);
            this.moveDialog = new AlertDialog.Builder(this).setView(view).create();
            this.moveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.moveDialog.show();
        }
    }

    /**
     * Cancel and set both go to onClick, which needs this field to dismiss the dialog.
     */
    final void showUnkillerDialog() {
        if (!isFinishing()) {
            View view = this.inflater.inflate(R.layout.view_set_unkiller, null);
            view.findViewById(R.id.unkiller_cancel).setOnClickListener(this);
            view.findViewById(R.id.unkiller_set).setOnClickListener(this);
            this.unkillerDialog = new AlertDialog.Builder(this).setView(view).create();
            this.unkillerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.unkillerDialog.show();
        }
    }

    /**
     * SaveSettingsRunnable runs on its own thread, off the main thread.
     */
    private void saveSettingsAsync() {
        new Thread(new SaveSettingsRunnable(this)).start();
    }

    final void showNoticeShortcutDialog() {
        if (!isFinishing()) {
            // The view is inflated from the application context, and its two buttons use their own
            // listeners that hold this activity, not the shared onClick.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_notice_shortcut, null);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
            view.findViewById(R.id.btn_ok).setOnClickListener(new OkClickListener(this));
            this.noticeDialog = new AlertDialog.Builder(this).setView(view).create();
            this.noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.noticeDialog.show();
        }
    }

    /**
     * Unlike the rate and ad dialogs, this one is reused: onCreate creates it ahead of time and
     * onDestroy dismisses and clears it.
     */
    public void showLuckyDialog() {
        if (this.luckyDialog == null) {
            this.luckyDialog = new LuckyDialog(this);
        }
        this.luckyDialog.getWindow().setWindowAnimations(R.style.dialog_lucky);
        this.luckyDialog.show();
    }

    /**
     * Copies every LockStyle setting into PrefsStore, then saves the pattern and password through
     * LockStyleStore, then copies a changed wallpaper and opens the next screen. Any exception
     * shows save_failed, while writes made before the failure stay stored.
     */
    public void saveLockStyle() {
        try {
            this.prefs.put("UNLOCK_PASSWORD_STYLE_PAST", this.lockStyleConfig.unlockPasswordStylePast);
            this.prefs.put("UNLOCK_STYLE", this.lockStyleConfig.unlockStyle);
            this.prefs.put("PLUGIN_CALENDAR", this.lockStyleConfig.pluginCalendar);
            this.prefs.put("PLUGIN_CALENDAR_TIME_SIZE_ONE", this.lockStyleConfig.getCalendarTimeSize());
            this.prefs.put("PLUGIN_CALENDAR_DATE_SIZE_ONE", this.lockStyleConfig.getCalendarDateSize());
            this.prefs.put("PLUGIN_CALENDAR_COLOR", this.lockStyleConfig.calendarColor);
            this.prefs.put("PLUGIN_CALENDAR_FONT", this.lockStyleConfig.calendarFont);
            this.prefs.put("PLUGIN_ONLY_TEXT", this.lockStyleConfig.pluginOnlyText);
            this.prefs.putString("PLUGIN_ONLY_TEXT_TEXT", this.lockStyleConfig.getOnlyTextContent());
            this.prefs.put("PLUGIN_ONLY_TEXT_COLOR", this.lockStyleConfig.getOnlyTextColor());
            this.prefs.put("PLUGIN_ONLY_TEXT_SIZE_ONE", this.lockStyleConfig.getOnlyTextSize());
            this.prefs.put("PLUGIN_COUNT_UP", this.lockStyleConfig.pluginCountUp);
            this.prefs.putString("PLUGIN_COUNT_UP_TEXT", this.lockStyleConfig.getCountUpText());
            this.prefs.put("PLUGIN_COUNT_UP_TIME", this.lockStyleConfig.getCountUpTime());
            this.prefs.put("PLUGIN_COUNT_UP_TEXT_SIZE", this.lockStyleConfig.getCountUpTextSize());
            this.prefs.put("PLUGIN_COUNT_UP_TIME_SIZE", this.lockStyleConfig.getCountUpTimeSize());
            this.prefs.put("PLUGIN_COUNT_UP_COLOR", this.lockStyleConfig.getCountUpColor());
            this.prefs.put("PLUGIN_COUNT_DOWN", this.lockStyleConfig.pluginCountDown);
            this.prefs.putString("PLUGIN_COUNT_DOWN_TEXT", this.lockStyleConfig.getCountDownText());
            this.prefs.put("PLUGIN_COUNT_DOWN_TIME", this.lockStyleConfig.getCountDownTime());
            this.prefs.put("PLUGIN_COUNT_DOWN_TEXT_SIZE", this.lockStyleConfig.getCountDownTextSize());
            this.prefs.put("PLUGIN_COUNT_DOWN_TIME_SIZE", this.lockStyleConfig.getCountDownTimeSize());
            this.prefs.put("PLUGIN_COUNT_DOWN_COLOR", this.lockStyleConfig.getCountDownColor());
            this.prefs.put("SLIDE_COLOR", this.lockStyleConfig.slideColor);
            this.prefs.putString("SLIDE_TEXT", this.lockStyleConfig.getSlideText());
            this.prefs.put("SLIDE_FONT", this.lockStyleConfig.slideFont);
            this.prefs.put("SLIDE_FONT_SIZE", this.lockStyleConfig.getSlideFontSize());
            this.prefs.put("CURRENT_BACKGROUND_INDEX", this.lockStyleConfig.backgroundIndex);
            this.prefs.put("TIME_PASSCODE", this.lockStyleConfig.timePasscode);
            this.prefs.put("NOT_SHOW_CAMERA", this.lockStyleConfig.notShowCamera);
            this.prefs.put("PLUGIN_STYLE", this.lockStyleConfig.getPluginStyle());
            // The pattern is saved only when one is set, and the password only when it is
            // non-empty (with a second argument of 0), so an unset value never overwrites a stored
            // one.
            if (this.lockStyleConfig.getLockPattern() != null) {
                this.lockStyleStore.savePattern(this.lockStyleConfig.getLockPattern());
            }
            if (!TextUtils.isEmpty(this.lockStyleConfig.lockPassword)) {
                this.lockStyleStore.savePassword(this.lockStyleConfig.lockPassword, 0);
            }
            if (this.lockStyleConfig.wallpaperChanged) {
                FileCopier.copy(WallpaperPaths.newBackgroundPath(LockerApplication.getContext()), LockerUtils.getBackgroundPath(LockerApplication.getContext()));
                // Cleared right after the copy, so a second save with no new wallpaper copies
                // nothing.
                this.lockStyleConfig.wallpaperChanged = false;
                ArrayList arrayList = new ArrayList();
                // The new background becomes the last list entry: with 5 wallpapers the index
                // becomes 4, stored again over the value written above.
                this.lockStyleConfig.backgroundIndex = WallpaperPaths.loadWallpaperList(arrayList, this) - 1;
                this.prefs.put("CURRENT_BACKGROUND_INDEX", this.lockStyleConfig.backgroundIndex);
            }
            // Only the last branch runs saveSettingsAsync and opens RecommendActivity. On a
            // sideloaded build, or the first time on MIUI V6, the MIUI guide opens instead, and
            // the V6 flag is cleared so that the guide appears there once.
            if (MiuiV5Helper.isSideloaded(this)) {
                openMiuiGuide(true);
            } else if (MiuiV5Helper.isMiuiV6() && this.prefs.getBoolean("MIUIV6_FIRST_SHOW", true)) {
                this.prefs.put("MIUIV6_FIRST_SHOW", false);
                openMiuiGuide(true);
            } else {
                saveSettingsAsync();
                openRecommend();
            }
        } catch (Exception unused) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bundled default wallpaper to the background path whenever the file is missing or
     * the stored index is 0, so with index 0 it is rewritten on every resume even if it exists.
     * All failures are swallowed.
     */
    public void ensureWallpaper() {
        Bitmap bitmap = null;
        try {
            if (!new File(LockerUtils.getBackgroundPath(LockerApplication.getContext())).exists() || this.prefs.getInt("CURRENT_BACKGROUND_INDEX", 0) == 0) {
                try {
                    // AssetManager paths are relative to the assets root; substring(7) cuts the
                    // seven characters of "assets/", which leaves
                    // "wallpaper/default_wallpaper2.jpg".
                    InputStream in = LockerApplication.getContext().getAssets().open("assets/wallpaper/default_wallpaper2.jpg".substring(7));
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed as soon as decoding ends, before the JPEG is
                        // written out.
                        in.close();
                    }
                    LockerUtils.saveJpeg(LockerUtils.getBackgroundPath(LockerApplication.getContext()), bitmap);
                    bitmap.recycle();
                } catch (Exception unused) {
                } catch (OutOfMemoryError unused2) {
                } finally {
                    // Covers the case where decoding succeeded but saving threw, so the bitmap is
                    // recycled once on every path; a bitmap already recycled after saving is
                    // skipped.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } catch (Exception unused3) {
        }
    }

    @Override
    public void onAdDismissed() {
        // Pending refreshes are removed before the new 3000 ms one is queued, so only one refresh
        // message is waiting after a dismissal.
        this.delayHandler.removeMessages(131072);
        this.adLayout.setVisibility(View.INVISIBLE);
        this.adShown = false;
        this.nativeAd = null;
        scheduleAdRefresh(3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 33 returns from the notification access settings. On API 18 and above the
        // notification listener is checked, below it accessibility. The preview flag is only ever
        // set to true here, never cleared.
        if (requestCode == 33) {
            if (LockerUtils.isApi18OrAbove()) {
                if (LockerUtils.isNotificationListenerEnabled(this)) {
                    new Preferences(LockerApplication.getContext()).putBoolean("NOTIFICATION_PREVIEW", true);
                }
            } else if (LockerUtils.isAccessibilityEnabled(this)) {
                new Preferences(LockerApplication.getContext()).putBoolean("NOTIFICATION_PREVIEW", true);
            }
        }
        // Request code 2 with RESULT_OK.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The password is handled at once when the security question flag is already false or
            // no past password style is stored. Otherwise SecurityQuestionDialog opens with
            // argument 1.
            if (!this.prefs.getBoolean("FIRST_UNLOCK_QUESTION", true) || this.prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0) == 0) {
                if (this.lockStyleStore.isPasswordSet()) {
                    saveLockStyle();
                } else {
                    // With no password set, the in-memory style falls back to 0 but nothing is
                    // written to the preferences.
                    this.lockStyleConfig.unlockStyle = 0;
                    this.lockStyleConfig.unlockPasswordStylePast = 0;
                }
            } else {
                this.prefs.put("FIRST_UNLOCK_QUESTION", true);
                SecurityQuestionDialog.newInstance(1).show(getSupportFragmentManager(), "dialog");
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            showRateDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both rate buttons set STYLE_RATE_STAR to false, so onCreate stops showing
            // rate_layout on later launches; the layout stays visible on this screen.
            case R.id.rate_nope:
                RateHelper.onRateDeclined(this);
                this.prefs.put("STYLE_RATE_STAR", false);
                return;
            case R.id.rate_star:
                AdHelperBase.rateApp(this);
                this.prefs.put("STYLE_RATE_STAR", false);
                return;
            case R.id.locker_title:
                LockerUtils.openLockerMasterApp(this);
                return;
            case R.id.menu_like:
                RateHelper.showLikeDialog(this, this.analytics, 2);
                return;
            case R.id.menu_setting:
                startActivity(new Intent(this, SettingsFragment.class));
                return;
            // The three select items post their runnables 50 ms later instead of acting at once.
            case R.id.select_image:
                this.handler.postDelayed(new SelectImageRunnable(this), 50);
                return;
            case R.id.select_style:
                this.handler.postDelayed(new SelectStyleRunnable(this), 50);
                return;
            case R.id.select_password:
                this.handler.postDelayed(new SelectPasswordRunnable(this), 50);
                return;
            case R.id.select_try:
                // A recommend ad load is started when none is cached. The lucky dialog opens only
                // with a network; without one an error toast is shown.
                this.analytics.logEvent("AD_CLICK", "AD_MENU_RECOMMEND", null, null);
                if (LockerApplication.recommendAdController.getAdInfo() == null) {
                    LockerApplication.recommendAdController.load();
                }
                if (Utils.isNetworkAvailable(this)) {
                    showLuckyDialog();
                    return;
                } else {
                    Toast.makeText(this, R.string.error_market, Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.select_feedback:
                // The first matching installed-package and locale check chooses the feedback
                // route. When none match, a mailto intent is built with the device model, Android
                // release and app version filled into the feedback strings.
                if (LockerUtils.isPackageInstalled(this, "jp.naver.line.android") && AppUtils.isChineseLocale()) {
                    startActivity(new Intent(this, LineFeedbackActivity.class));
                    return;
                } else if (LockerUtils.isPackageInstalled(this, "com.tencent.mm") && AppUtils.isEnglishLanguage()) {
                    startActivity(new Intent(this, WechatFeedbackActivity.class));
                    return;
                } else if (LockerUtils.isPackageInstalled(this, "com.google.android.gm")) {
                    this.analytics.sendFeedbackEmail(this);
                    return;
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    String message = (getString(R.string.feedback_message, new Object[]{Build.MODEL, Build.VERSION.RELEASE}));
                    String subject = getString(R.string.feedback_subject, new Object[]{AppUtils.getVersionName(this)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    startActivity(intent);
                    return;
                }
            case R.id.ad_icon:
                // Without a loaded ad a tap does nothing; with one, the detail dialog opens and
                // adShown keeps onDestroy from recycling the ad.
                if (this.nativeAd != null) {
                    showAdDialog();
                    this.adShown = true;
                    return;
                }
                return;
            case R.id.move_download:
                // HAD_NEW_VERSION is cleared before the market opens for the appId taken from the
                // launch extra.
                this.prefs.put("HAD_NEW_VERSION", false);
                AdHelperBase.openAppInMarket(this, this.appId);
                return;
            case R.id.share_talk:
                shareToApp("KAKAOTALK", "com.kakao.talk");
                return;
            case R.id.unkiller_cancel:
                if (this.unkillerDialog != null) {
                    this.unkillerDialog.dismiss();
                    return;
                }
                return;
            case R.id.unkiller_set:
                // The dialog is dismissed when present, and the cleaner dialog is shown either
                // way.
                if (this.unkillerDialog != null) {
                    this.unkillerDialog.dismiss();
                }
                LockerUtils.showCleanerDialog(this);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.adCache = LockerApplication.firstAdController;
        // A load is started only when the shared controller holds no ad and reports it is ready.
        if (LockerApplication.firstAdController.getAdInfo() == null && LockerApplication.firstAdController.isAdReady()) {
            LockerApplication.firstAdController.load();
        }
        this.rateAdController = LockerApplication.thirdAdController;
        this.settingsStore = new Preferences(this);
        Titlebar titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setTitleIconVisibility(View.GONE);
        titlebar.setBackEnable(false);
        this.nativeAdCard = (CardViewNativeAD) findViewById(R.id.facebookads_layout);
        this.analytics = AdHelperBase.getInstance(getApplicationContext());
        this.prefs = new PrefsStore(LockerApplication.getContext());
        LockerUtils.saveScreenMetrics(this);
        this.adManager = AppDisplayConfig.getInstance();
        // The status-bar click is logged only when the intent carries a non-empty value for that
        // extra.
        if (!(getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("DIY_LOCKER_EXTRA_STATUSBAR_SCENE_PATTERNPICTURE")))) {
            this.analytics.logEvent("COMMON_CLICK", "CLICK_STATUSBAR", null, null);
        }
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = new Handler();
        this.lockStyleConfig = com.galnonix.lockerdiy.lockstyle.LockStyle.getInstance(getApplicationContext());
        this.lockStyleStore = new com.galnonix.lockerdiy.lockstyle.LockStyleStore(getApplicationContext());
        this.likeView = (ImageView) findViewById(R.id.menu_like);
        this.likeView.setOnClickListener(this);
        this.settingView = (ImageView) findViewById(R.id.menu_setting);
        this.settingView.setOnClickListener(this);
        this.selectImageView = (ZTTextImage) findViewById(R.id.select_image);
        this.selectStyleView = (ZTTextImage) findViewById(R.id.select_style);
        this.selectPasswordView = (ZTTextImage) findViewById(R.id.select_password);
        this.selectTryView = (ZTTextImage) findViewById(R.id.select_try);
        this.selectFeedbackView = (ZTTextImage) findViewById(R.id.select_feedback);
        this.adImage = (RecyclingImageView) findViewById(R.id.ad_icon);
        this.adTitleView = (TextView) findViewById(R.id.ad_title);
        this.shareGrid = (GridView) findViewById(R.id.default_grid);
        this.adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        this.gestureLayout = (MaterialRippleLayout) findViewById(R.id.learn_use_gesture_password);
        this.shareAdapter = new ShareAdapter(this);
        this.shareGrid.setAdapter(this.shareAdapter);
        this.selectImageView.setOnClickListener(this);
        this.selectStyleView.setOnClickListener(this);
        this.selectPasswordView.setOnClickListener(this);
        this.selectTryView.setOnClickListener(this);
        this.selectFeedbackView.setOnClickListener(this);
        this.adImage.setOnClickListener(this);
        this.gestureLayout.setOnClickListener(this);
        if (this.prefs.getBoolean("STYLE_RATE_STAR", true)) {
            findViewById(R.id.rate_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rate_nope).setOnClickListener(this);
            findViewById(R.id.rate_star).setOnClickListener(this);
        }
        // The locker title is shown and clickable only when that package is not installed.
        if (!LockerUtils.isPackageInstalled(this, "com.ztapps.lockermaster")) {
            findViewById(R.id.locker_title).setVisibility(View.VISIBLE);
            findViewById(R.id.locker_title).setOnClickListener(this);
        }
        // Each installed messaging package adds an icon and label at the same index. The final
        // pair is appended unconditionally, so the grid has 1 entry with none of these packages
        // installed and 5 with all four.
        if (LockerUtils.isPackageInstalled(this, "com.facebook.orca")) {
            this.shareIcons.add(Integer.valueOf(R.drawable.share_mssenger));
            this.shareLabels.add(Integer.valueOf(R.string.message));
        }
        if (LockerUtils.isPackageInstalled(this, "com.whatsapp")) {
            this.shareIcons.add(Integer.valueOf(R.drawable.share_whatsapp));
            this.shareLabels.add(Integer.valueOf(R.string.share_whatsapp));
        }
        if (LockerUtils.isPackageInstalled(this, "com.tencent.mm")) {
            this.shareIcons.add(Integer.valueOf(R.drawable.share_weixin));
            this.shareLabels.add(Integer.valueOf(R.string.share_weixin));
        }
        if (LockerUtils.isPackageInstalled(this, "jp.naver.line.android")) {
            this.shareIcons.add(Integer.valueOf(R.drawable.share_line));
            this.shareLabels.add(Integer.valueOf(R.string.share_line));
        }
        this.shareIcons.add(Integer.valueOf(R.drawable.share_facebook));
        this.shareLabels.add(Integer.valueOf(R.string.share_facebook));
        // The lock screen service is started on every create.
        startLockScreenService();
        handleAppIdExtra();
        if (LockerUtils.shouldShowNotice(this.prefs)) {
            this.handler.postDelayed(new FirstRunRunnable(this), 1000);
        }
        // FIRST_INSTALL is cleared when the runnable is queued, not when it runs, so
        // FirstInstallRunnable is posted on the first create only.
        if (this.prefs.getBoolean("FIRST_INSTALL", true)) {
            this.handler.postDelayed(new FirstInstallRunnable(this), 500);
            this.prefs.put("FIRST_INSTALL", false);
        }
        // onResume, which always follows onCreate, removes this message and queues its own 1000 ms
        // refresh.
        scheduleAdRefresh(1000);
        this.luckyDialog = new LuckyDialog(this);
    }

    /**
     * Clears the wallpaper cache and the interstitial loaded in onResume, and dismisses the open
     * dialogs.
     */
    @Override
    protected void onDestroy() {
        WallpaperCacheUtils.clearCache(this);
        this.interstitialAd.destroy();
        if (this.rateDialog != null) {
            if (this.rateDialog.isShowing()) {
                this.rateDialog.dismiss();
            }
            this.rateDialog = null;
        }
        if (this.luckyDialog != null) {
            if (this.luckyDialog.isShowing()) {
                this.luckyDialog.dismiss();
            }
            this.luckyDialog = null;
        }
        if (this.nativeAdCard != null) {
            this.nativeAdCard.onAdImpression();
            this.nativeAdCard.onAdClick();
        }
        if (this.adDialog != null) {
            this.adDialog.dismiss();
        }
        // killProcess ends the process at once, so on the back-key path the ad cache reload and
        // super.onDestroy below do not run.
        if (this.exitRequested) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // An ad that was taken but never opened is released and a fresh load started, so the next
        // screen gets a new ad.
        if (this.nativeAd != null && !this.adShown) {
            this.adCache.release();
            this.adCache.load();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back finishes the activity and marks the exit for onDestroy; returning true consumes the
        // key.
        finish();
        this.exitRequested = true;
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.analytics.onPause(this);
        MobclickAgent.onPause(this);
        // While the ad detail dialog field is set, it is dismissed and the method returns without
        // hiding the ad or queuing a refresh.
        if (this.adDetailDialog != null) {
            this.adDetailDialog.dismiss();
            this.adDetailDialog = null;
            return;
        }
        this.adLayout.setVisibility(View.INVISIBLE);
        // This 0 ms refresh may run before the next resume, or be removed by onResume's
        // removeMessages.
        scheduleAdRefresh(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before migratePasswordStyle, so the wallpaper and password state are both settled
        // before lastStyle is read.
        ensureWallpaper();
        migratePasswordStyle();
        this.lastStyle = this.lockStyleConfig.unlockStyle;
        loadInterstitialAd();
        // Cancels refreshes queued by onCreate, onPause or onAdDismissed, drops the held ad
        // reference, and queues one attempt a second on.
        this.delayHandler.removeMessages(131072);
        this.nativeAd = null;
        scheduleAdRefresh(1000);
        this.analytics.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * Adds nothing to the default stop handling; ad and dialog cleanup happen in onPause and
     * onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
