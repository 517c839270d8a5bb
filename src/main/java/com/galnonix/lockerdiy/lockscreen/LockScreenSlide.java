/*
 * Builds the lock screen's slide view. On attach it looks up its child views, loads the background
 * and blurred wallpaper, fills a pager with at most one page (the calendar plugin) plus its dot
 * indicators, and registers a receiver for time updates. Detaching undoes the receiver and the
 * adapter. Message callbacks switch maskVisible, which decides whether the mask fades in and how
 * setBlurAlpha splits alpha between the blur and the mask. Most view fields stay null until
 * onAttachedToWindow runs, so several callbacks check for null or catch exceptions.
 */
package com.galnonix.lockerdiy.lockscreen;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.galnonix.lockerdiy.LockerApplication;
import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.receiver.BatteryState;
import com.galnonix.lockerdiy.preference.PreferenceStore;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.ImageCache;
import com.galnonix.lockerdiy.util.LockerUtils;
import com.galnonix.lockerdiy.wallpaper.ImageLoaderProvider;
import com.galnonix.lockerdiy.ui.AppDisplayConfig;
import com.galnonix.lockerdiy.ui.DotIndicatorPageListener;
import com.galnonix.lockerdiy.ui.DotScrollListener;
import com.galnonix.lockerdiy.ui.LockPluginBatteryView;
import com.galnonix.lockerdiy.ui.LockPluginCalendarView;
import com.galnonix.lockerdiy.ui.MessageWorkSpace;
import com.galnonix.lockerdiy.ui.OnMessageChangedListener;
import com.galnonix.lockerdiy.ui.RecyclingImageView;
import com.galnonix.lockerdiy.ui.SlideUnlockView;
import com.galnonix.lockerdiy.ui.SlidingLayer;
import com.galnonix.lockerdiy.ui.ZoomOutPageTransformer;

import java.io.File;
import java.util.ArrayList;

public class LockScreenSlide extends SlideBaseView
        implements DotScrollListener, OnMessageChangedListener {
    Handler handler;
    /**
     * The same linear interpolator is given to slideAnimation in the constructor.
     */
    final public Interpolator interpolator;
    Context appContext;
    private LayoutInflater inflater;
    private PrefsStore settings;
    private PreferenceStore batteryStore;
    private Animation slideAnimation;
    private AppDisplayConfig metrics;
    private ViewListPagerAdapter pagerAdapter;
    /**
     * The page list is shared by reference with pagerAdapter, so setupDots refills it in place and
     * then notifies the adapter.
     */
    private ArrayList slides;
    private LinearLayout dotLayout;
    private LockPluginBatteryView batteryView;
    private RecyclingImageView backgroundView;
    private TimeTickReceiver timeReceiver;
    /**
     * Counts both the pages and the dots; setupDots resets it and builds it again each time.
     */
    private int dotCount;
    /**
     * Handed to DotIndicatorPageListener on attach. setupDots does not clear it, so it keeps its
     * earlier value when no dot matches the stored index.
     */
    private RecyclingImageView selectedDot;
    private ViewPager viewPager;
    private MessageWorkSpace messageWorkSpace;
    RecyclingImageView blurView;
    private RecyclingImageView maskView;
    private SlideUnlockView unlockView;
    LockPluginCalendarView calendarView;
    /**
     * onMessageAdded sets this flag and onMessageRemoved clears it at a count of zero. updateMask
     * and setBlurAlpha both read it.
     */
    private boolean maskVisible;

    /**
     * The attribute set is not passed on: super(context) reaches the base constructor with null
     * attributes. The adapter built here is replaced on attach only after a detach has dropped it.
     */
    public LockScreenSlide(Context context, AttributeSet attributeset) {
        super(context);
        slides = new ArrayList();
        handler = new Handler();
        interpolator = new LinearInterpolator();
        maskVisible = false;
        appContext = context.getApplicationContext();
        settings = new PrefsStore(LockerApplication.getInstance());
        batteryStore = PreferenceStore.getInstance(appContext);
        inflater = LayoutInflater.from(appContext);
        metrics = AppDisplayConfig.getInstance();
        pagerAdapter = new ViewListPagerAdapter(slides);
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_anim);
        slideAnimation.setInterpolator(interpolator);
    }

    /**
     * Starts a 500 ms linear alpha animation that always begins at 0, so a partly visible view
     * first jumps to transparent. Views that are null or already fully opaque are left alone.
     */
    private void fadeIn(final View targetView) {
        if (targetView != null && targetView.getAlpha() < 1.0f) {
            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(targetView, "alpha", new float[]{0.0f, 1.0f});
            animator.setDuration(500L);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * The mirror of fadeIn: the animation always starts from 1. It is skipped for null views and
     * for views that are already fully transparent.
     */
    private void fadeOut(final View targetView) {
        if (targetView != null && targetView.getAlpha() > 0.0f) {
            com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(targetView, "alpha", new float[]{1.0f, 0.0f});
            animator.setDuration(500L);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    /**
     * Rebuilds the pages and dots from scratch. It needs dotLayout and pagerAdapter to be set, so
     * onAttachedToWindow calls it only after both exist.
     */
    private void setupDots() {
        slides.clear();
        dotCount = 0;
        dotLayout.removeAllViews();
        // The calendar page is on by default. The battery view lives inside it, so with the plugin
        // off batteryView keeps whatever it held before, or null.
        if (settings.getBoolean("PLUGIN_CALENDAR", true)) {
            calendarView = (LockPluginCalendarView) inflater.inflate(R.layout.view_plugin_calendar, this, false);
            batteryView = (LockPluginBatteryView) calendarView.findViewById(R.id.battery);
            slides.add(calendarView);
            dotCount++;
        }
        if (dotCount > 0) {
            int i = 0;
            // This loop works like a plain for loop over 0 to dotCount - 1, making one dot per
            // page.
            do {
                if (i >= dotCount) {
                    break;
                }
                RecyclingImageView dot = new RecyclingImageView(appContext);
                // Each dot is 8 dp square, so a density of 2.0 gives 16 by 16 pixels.
                dot.setLayoutParams(new ViewGroup.LayoutParams(
                        (int) (8F * metrics.density), (int) (8F * metrics.density)));
                // Only the dot whose index equals the stored page index, 0 by default, gets the
                // selected drawable. If the stored index is 3 and there is only one page, no dot
                // is selected.
                if (settings.getInt("SCREEN_TOP_CONTENT_INDEX", 0) == i) {
                    selectedDot = dot;
                    dot.setBackgroundResource(R.drawable.dot_selected);
                } else {
                    dot.setBackgroundResource(R.drawable.dot_unselected);
                }
                // This adds 5 dp of padding on every side, 10 pixels at density 2.0.
                dot.setPadding((int) (5F * metrics.density), (int) (5F * metrics.density), (int) (5F * metrics.density), (int) (5F * metrics.density));
                dotLayout.addView(dot);
                i++;
            } while (true);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the workspace and makes the blur fully opaque. Before attach, messageWorkSpace is null
     * and the exception that follows is swallowed.
     */
    private void showMessages() {
        try {
            messageWorkSpace.setVisibility(View.VISIBLE);
            setBlurAlpha(1.0F);
        } catch (Exception e) {
            ;
        }
    }

    /**
     * A visible mask is made VISIBLE first, then faded in from 0. A hidden mask is set INVISIBLE
     * right after its fade-out starts, so it vanishes at once.
     */
    private void updateMask() {
        if (maskVisible) {
            maskView.setVisibility(View.VISIBLE);
            fadeIn(maskView);
        } else {
            fadeOut(maskView);
            maskView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The offset goes straight to setBlurAlpha, so an offset of 0.4 gives blur 0.4 and, when the
     * mask is shown, mask 0.6.
     */
    @Override
    public void onSlideOffset(float offset) {
        setBlurAlpha(offset);
    }

    /**
     * The index itself is not used; only the current mask state is applied again.
     */
    @Override
    public void onIndexChanged(int index) {
        updateMask();
    }

    @Override
    public void onMessageRemoved(int count, int rowsHeight) {
        // Removing the last message clears the mask flag. onMessageAdded sets it again while any
        // message is left.
        if (count == 0) {
            maskVisible = false;
            if (blurView != null) {
            }
        }
        updateMask();
    }

    @Override
    public void showMessage(MessageInfo message) {
        try {
            // A message whose title and body are both null or empty is dropped. Errors, including
            // a null message, are swallowed.
            if (!TextUtils.isEmpty(message.title) || !TextUtils.isEmpty(message.body)) {
                messageWorkSpace.addOrUpdateMessage(message);
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * batteryView is null before attach or when the calendar plugin is off, and then the state is
     * dropped.
     */
    @Override
    public void onBatteryInfo(BatteryState state) {
        if (batteryView != null)
            batteryView.setBatteryState(state);
    }

    /**
     * The package name is not used; any screen event shows the messages and the full blur.
     */
    @Override
    public void onScreenEvent(String pkg) {
        showMessages();
    }

    @Override
    public void resetUnlockView() {
        if (unlockView != null)
            unlockView.reset();
    }

    /**
     * The blur takes alpha as it is and a shown mask the opposite, so alpha = 0.3 gives blur
     * 0.3 and mask 0.7. A hidden mask is forced to 0, and only written when it is not already 0.
     */
    public void setBlurAlpha(float alpha) {
        if (blurView != null)
            blurView.setAlpha(alpha);
        // Both views are null before attach, and the call then changes nothing.
        if (maskView != null)
            if (maskVisible)
                maskView.setAlpha(1.0F - alpha);
            else if (maskView.getAlpha() > 0.0F)
                maskView.setAlpha(0.0F);
    }

    @Override
    public void onMessageAdded(int count, int rowsHeight) {
        // Any message turns the mask on. A count of 0 leaves the flag unchanged.
        if (count > 0)
            maskVisible = true;
        updateMask();
    }

    /**
     * Sets the unlock view's progress to its full value of 1.0, if the view exists.
     */
    @Override
    public void showUnlockView() {
        if (unlockView != null)
            unlockView.setProgress(1.0F);
    }

    /**
     * blurView must already be found, because it is used without a null check when the cache hits.
     * onAttachedToWindow calls this only after looking it up.
     */
    public void loadBlurWallpaper() {
        // A cached blurred bitmap is shown at once with blur alpha 0, so it stays invisible until
        // offsets or messages raise it.
        Bitmap bitmap = ImageCache.getInstance(appContext).getCachedBitmap("KEY_WALLPAPER_BLUR");
        if (bitmap != null) {
            blurView.setImageBitmap(bitmap);
            setBlurAlpha(0.0F);
            return;
        } else {
            (new Thread(new BlurSlideWallpaperTask(this))).start();
            return;
        }
    }

    /**
     * Sets the blur to 0. A shown mask becomes fully opaque (1 - 0 = 1), and a hidden one stays at
     * 0.
     */
    @Override
    public void onMessagesCleared() {
        try {
            setBlurAlpha(0.0F);
        } catch (Exception e) {
            ;
        }
    }

    @Override
    public void onMessageReceived() {
        showMessages();
    }

    /**
     * The order matters here. dotLayout must be found before setupDots, setupDots must run before
     * the page listener takes selectedDot, blurView must be found before loadBlurWallpaper, and
     * the base call at the end hooks up the camera listener.
     */
    @Override
    public void onAttachedToWindow() {
        String path;
        // The null check keeps the receiver from being registered twice. onDetachedFromWindow sets
        // the field back to null so the next attach registers it again.
        if (timeReceiver == null) {
            timeReceiver = new TimeTickReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("update_time");
            appContext.registerReceiver(timeReceiver, filter);
        }
        maskView = (RecyclingImageView) findViewById(R.id.image_mask);
        backgroundView = (RecyclingImageView) findViewById(R.id.background_bg);
        path = LockerUtils.getBackgroundPath(LockerApplication.getInstance());
        // Uses the saved background image when its file exists, loaded at screen size. Otherwise
        // it shows the bundled default wallpaper.
        if ((new File(path)).exists())
            ImageCache.getInstance(getContext()).loadBitmap(
                    LockerUtils.getBackgroundPath(LockerApplication.getInstance()), backgroundView, metrics.screenWidth, metrics.screenHeight);
        else
            ImageLoaderProvider.getLoader(appContext).display(backgroundView, "assets/wallpaper/default_wallpaper2.jpg");
        dotLayout = (LinearLayout) findViewById(R.id.number_linear);
        // The dots are still built and handed to the page listener, but the row holding them is
        // hidden.
        dotLayout.setVisibility(View.GONE);
        // The adapter is dropped on detach, so an attach after one builds it again.
        if (pagerAdapter == null)
            pagerAdapter = new ViewListPagerAdapter(slides);
        setupDots();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side alive. With at most one page this causes no extra
        // loading.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(new DotIndicatorPageListener(settings, dotLayout, selectedDot));
        viewPager.setCurrentItem(settings.getInt("SCREEN_TOP_CONTENT_INDEX", 0));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        if (settings.getBoolean("NOT_SHOW_CAMERA", false)) {
            findViewById(R.id.shortcut_camera).setVisibility(View.GONE);
        }
        // Until a live update arrives, the battery view shows the last stored level and status, or
        // 70 and unknown if none were stored.
        BatteryState state = new BatteryState();
        state.level = batteryStore.getInt("BATTERY_LEVEL", 70);
        state.status = batteryStore.getInt("BATTERY_STATUS", BatteryManager.BATTERY_STATUS_UNKNOWN);
        onBatteryInfo(state);
        messageWorkSpace = (MessageWorkSpace) findViewById(R.id.message_layout);
        blurView = (RecyclingImageView) findViewById(R.id.background_blur);
        loadBlurWallpaper();
        unlockView = (SlideUnlockView) findViewById(R.id.slide_unlock_view);
        ((SlidingLayer) findViewById(R.id.slidinglayer)).setOnInteractListener(this);
        messageWorkSpace.setOnMessageChangedListener(this);
        super.onAttachedToWindow();
    }

    /**
     * Undoes the attach-time setup so a later attach can rebuild it: the receiver is unregistered,
     * the background drawable is released, and the adapter is dropped.
     */
    @Override
    public void onDetachedFromWindow() {
        if (timeReceiver != null)
            appContext.unregisterReceiver(timeReceiver);
        timeReceiver = null;
        backgroundView.setImageDrawable(null);
        pagerAdapter = null;
        viewPager.setAdapter(null);
        viewPager = null;
        super.onDetachedFromWindow();
    }

}
