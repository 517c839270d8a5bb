/*
 * Holds every lock-style setting as fields loaded once, in the private constructor, on the first
 * getInstance call. The editing screens change the public fields in place and write PrefsStore
 * themselves. The private plugin and slide values have getters only, so they keep what was loaded.
 * A value that other code writes to PrefsStore after that first load is not seen here while the
 * process lives.
 */
package com.galnonix.lockerdiy.lockstyle;

import android.content.Context;
import android.graphics.Color;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;

import java.util.List;

/**
 * The lock style being edited, one per process. It starts from what PrefsStore holds, under the
 * keys and defaults the lock screen reads, and MainActivity.saveLockStyle writes it back.
 */
public class LockStyle {
	private static LockStyle instance;

	/**
	 * These are not loaded from PrefsStore and start at 0.
	 */
	public long firstAdLoadTime;
	public long secondAdLoadTime;
	public long thirdAdLoadTime;

	/**
	 * 4 is the picture pattern, as LockStyleActivity.PICTURE_STYLE uses it.
	 */
	public int unlockStyle;
	public int unlockPasswordStylePast;
	public boolean pluginCalendar;
	public int calendarColor;
	public int calendarFont;
	public boolean pluginOnlyText;
	public boolean pluginCountUp;
	public boolean pluginCountDown;
	public int slideColor;
	public int slideFont;
	public boolean timePasscode;
	public boolean notShowCamera;

	/**
	 * Index of the chosen background in the local wallpaper list; backgroundChanged marks a choice
	 * not yet applied, wallpaperChanged a new picture to copy in.
	 */
	public int backgroundIndex;
	public boolean backgroundChanged;
	public boolean wallpaperChanged;

	/**
	 * Set by the password screens, saved through LockStyleStore.
	 */
	public String lockPassword;
	/**
	 * Like lockPassword, this is not loaded in the constructor; it is null until a screen sets it,
	 * and getLockPattern returns this list itself.
	 */
	public List lockPattern;

	/**
	 * The picture style, set by LockStyleActivity: shape index (LockConfig.patternDrawables and
	 * path/shape_path.txt), border, border alpha 55..255 and colour, picture scale 0.70..1.30,
	 * digits and animation.
	 */
	public int pictureShape;
	public boolean pictureBorder;
	public int pictureBorderAlpha;
	public int pictureBorderColor;
	public float pictureScale;
	public boolean pictureDigit;
	public boolean pictureAnimation;

	private float calendarTimeSize;
	private float calendarDateSize;
	private String onlyTextContent;
	private int onlyTextColor;
	private float onlyTextSize;
	private String countUpText;
	private long countUpTime;
	private float countUpTextSize;
	private float countUpTimeSize;
	private int countUpColor;
	private String countDownText;
	private long countDownTime;
	private float countDownTextSize;
	private float countDownTimeSize;
	private int countDownColor;
	private String slideText;
	private float slideFontSize;
	private int pluginStyle;

	private LockStyle(Context context) {
		// A new PrefsStore on the application context, used only while loading.
		PrefsStore prefs = new PrefsStore(context);
		unlockStyle = prefs.getInt("UNLOCK_STYLE", 0);
		unlockPasswordStylePast = prefs.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
		pluginCalendar = prefs.getBoolean("PLUGIN_CALENDAR", true);
		// The size defaults 66 and 44, like the 61 below, apply whenever the key was never
		// written.
		calendarTimeSize = prefs.getFloat("PLUGIN_CALENDAR_TIME_SIZE_ONE", 66.0f);
		calendarDateSize = prefs.getFloat("PLUGIN_CALENDAR_DATE_SIZE_ONE", 44.0f);
		// Colour defaults come from the app's colour resources, so they follow those resource
		// values rather than a fixed number.
		calendarColor = prefs.getInt("PLUGIN_CALENDAR_COLOR", context.getResources().getColor(R.color.plugin_calendar_color));
		calendarFont = prefs.getInt("PLUGIN_CALENDAR_FONT", 0);
		pluginOnlyText = prefs.getBoolean("PLUGIN_ONLY_TEXT", true);
		onlyTextContent = prefs.getString("PLUGIN_ONLY_TEXT_TEXT", context.getString(R.string.plugin_only_text));
		onlyTextColor = prefs.getInt("PLUGIN_ONLY_TEXT_COLOR", context.getResources().getColor(R.color.plugin_only_text_color));
		onlyTextSize = prefs.getFloat("PLUGIN_ONLY_TEXT_SIZE_ONE", 61.0f);
		pluginCountUp = prefs.getBoolean("PLUGIN_COUNT_UP", false);
		// The count-up and count-down plugins default to off, with empty text, time 0, and sizes
		// and colours of 0.
		countUpText = prefs.getString("PLUGIN_COUNT_UP_TEXT", "");
		countUpTime = prefs.getLong("PLUGIN_COUNT_UP_TIME", 0L);
		countUpTextSize = prefs.getFloat("PLUGIN_COUNT_UP_TEXT_SIZE", 0f);
		countUpTimeSize = prefs.getFloat("PLUGIN_COUNT_UP_TIME_SIZE", 0f);
		countUpColor = prefs.getInt("PLUGIN_COUNT_UP_COLOR", 0);
		pluginCountDown = prefs.getBoolean("PLUGIN_COUNT_DOWN", false);
		countDownText = prefs.getString("PLUGIN_COUNT_DOWN_TEXT", "");
		countDownTime = prefs.getLong("PLUGIN_COUNT_DOWN_TIME", 0L);
		countDownTextSize = prefs.getFloat("PLUGIN_COUNT_DOWN_TEXT_SIZE", 0f);
		countDownTimeSize = prefs.getFloat("PLUGIN_COUNT_DOWN_TIME_SIZE", 0f);
		countDownColor = prefs.getInt("PLUGIN_COUNT_DOWN_COLOR", 0);
		// The slide settings also default to 0 or to empty text.
		slideColor = prefs.getInt("SLIDE_COLOR", 0);
		slideText = prefs.getString("SLIDE_TEXT", "");
		slideFont = prefs.getInt("SLIDE_FONT", 0);
		slideFontSize = prefs.getFloat("SLIDE_FONT_SIZE", 0f);
		// Without a chosen background, the index is 0, the first local wallpaper.
		backgroundIndex = prefs.getInt("CURRENT_BACKGROUND_INDEX", 0);
		timePasscode = prefs.getBoolean("TIME_PASSCODE", false);
		notShowCamera = prefs.getBoolean("NOT_SHOW_CAMERA", false);
		// PLUGIN_STYLE defaults to 1, unlike the other integers here.
		pluginStyle = prefs.getInt("PLUGIN_STYLE", 1);
		pictureShape = prefs.getInt("PPICTURE_SHAPE", 0);
		pictureBorder = prefs.getBoolean("PPICTURE_SHOW_BORDER", true);
		// The picture style defaults to a fully opaque white border at scale 1.0, with digits and
		// animation off.
		pictureBorderAlpha = prefs.getInt("PPICTURE_BORDER_ALPHA", 255);
		pictureBorderColor = prefs.getInt("PPICTURE_BORDER_COLOR", Color.WHITE);
		pictureScale = prefs.getFloat("PPICTURE_PICTURE_SCALE", 1.0f);
		pictureDigit = prefs.getBoolean("PPICTURE_SHOW_DIGIT", false);
		pictureAnimation = prefs.getBoolean("PPICTURE_ANIMATION", false);
	}

	public static synchronized LockStyle getInstance(Context context) {
		// The method is synchronized, so two threads calling it first at the same moment still get
		// one instance, and the application context keeps no activity alive.
		if (instance == null) {
			instance = new LockStyle(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * These getters return the loaded values, which nothing in this class changes after
	 * construction.
	 */
	public float getCalendarTimeSize() {
		return calendarTimeSize;
	}

	public float getCalendarDateSize() {
		return calendarDateSize;
	}

	public String getOnlyTextContent() {
		return onlyTextContent;
	}

	public int getOnlyTextColor() {
		return onlyTextColor;
	}

	public float getOnlyTextSize() {
		return onlyTextSize;
	}

	public String getCountUpText() {
		return countUpText;
	}

	public long getCountUpTime() {
		return countUpTime;
	}

	public float getCountUpTextSize() {
		return countUpTextSize;
	}

	public float getCountUpTimeSize() {
		return countUpTimeSize;
	}

	public int getCountUpColor() {
		return countUpColor;
	}

	public String getCountDownText() {
		return countDownText;
	}

	public long getCountDownTime() {
		return countDownTime;
	}

	public float getCountDownTextSize() {
		return countDownTextSize;
	}

	public float getCountDownTimeSize() {
		return countDownTimeSize;
	}

	public int getCountDownColor() {
		return countDownColor;
	}

	public String getSlideText() {
		return slideText;
	}

	public float getSlideFontSize() {
		return slideFontSize;
	}

	public int getPluginStyle() {
		return pluginStyle;
	}

	public List getLockPattern() {
		return lockPattern;
	}
}
