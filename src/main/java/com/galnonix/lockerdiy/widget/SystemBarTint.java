/*
 * Adds tint views over the status and navigation bars when the activity's window draws
 * translucently beneath them. The constructor decides translucency from the theme and window
 * flags, builds a TintConfig from them, then adds a hidden view to the decor view for each
 * translucent bar; setStatusBarDrawable and setStatusBarVisible change the status view only when
 * it was created. A static initializer separately reads a system property by reflection.
 */
package com.galnonix.lockerdiy.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 在半透明的状态栏和导航栏下方添加着色视图。
 */
public class SystemBarTint {

	@SuppressWarnings("unused")
	static String mainKeysProperty;

	/**
	 * 获得系统属性
	 */
	static {
		// Any failure, such as a missing class or method, leaves the field null, and before KitKat
		// it is never set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				Method get = systemProperties.getDeclaredMethod("get", String.class);
				get.setAccessible(true);
				mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable t) {
				mainKeysProperty = null;
			}
		}
	}

	private final TintConfig config;
	private boolean translucentStatus;
	private boolean translucentNavigation;
	private View statusBarView;
	private View navBarView;
	private boolean statusBarVisible;

	/**
	 * @param activity The host activity.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public SystemBarTint(Activity activity) {
		Window win = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

		// check theme attrs
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
			try {
				translucentStatus = a.getBoolean(0, false);
				translucentNavigation = a.getBoolean(1, false);
			} finally {
				a.recycle();
			}

			// check window flags
			WindowManager.LayoutParams winParams = win.getAttributes();
			// A set window flag turns translucency on even when the theme attribute is false; it
			// never turns it off.
			if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
				translucentStatus = true;
			}
			if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
				translucentNavigation = true;
			}
		}

		// create config
		config = new TintConfig(activity, translucentStatus, translucentNavigation);

		// sanity check
		if (!config.hasNavigationBar()) {
			translucentNavigation = false;
		}

		// inset
		if (translucentStatus) {
			addStatusBarView(activity, decorViewGroup);
		}

		if (translucentNavigation) {
			addNavBarView(activity, decorViewGroup);
		}
	}

	private void addStatusBarView(Context context, ViewGroup decorViewGroup) {
		statusBarView = new View(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
		params.gravity = Gravity.TOP;
		// With the navigation bar on the side, a right margin of its width keeps the status tint
		// from covering it.
		if (translucentNavigation && !config.isNavigationAtBottom()) {
			params.rightMargin = config.getNavigationBarWidth();
		}
		statusBarView.setLayoutParams(params);
		// Translucent black, starting GONE until setStatusBarVisible(true).
		statusBarView.setBackgroundColor(0x99000000);
		statusBarView.setVisibility(View.GONE);
		decorViewGroup.addView(statusBarView);
	}

	private void addNavBarView(Context context, ViewGroup decorViewGroup) {
		navBarView = new View(context);
		FrameLayout.LayoutParams params;
		// A bottom bar gets a full-width strip of the bar's height; a side bar gets a full-height
		// strip of the bar's width on the right.
		if (config.isNavigationAtBottom()) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
		} else {
			params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.RIGHT;
		}
		navBarView.setLayoutParams(params);
		navBarView.setBackgroundColor(0x99000000);
		navBarView.setVisibility(View.GONE);
		decorViewGroup.addView(navBarView);
	}

	/**
	 * A drawable to use for the status bar
	 * @param drawable The drawable
	 */
	public void setStatusBarDrawable(Drawable drawable) {
		// statusBarView exists only when translucentStatus is true, so the drawable is ignored
		// otherwise.
		if (translucentStatus) {
			statusBarView.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 状态栏是否可见
	 * @param visible
	 */
	public void setStatusBarVisible(boolean visible) {
		// The flag is stored even when there is no status view to change.
		statusBarVisible = visible;
		if (translucentStatus) {
			statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
