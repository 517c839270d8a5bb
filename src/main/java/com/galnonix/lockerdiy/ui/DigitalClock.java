/*
 * Shows the current time in a text child, colored and styled from preferences, and sends a
 * greeting broadcast when refreshed inside set morning, midday and evening windows while the
 * screen is on. onFinishInflate must run first, since it sets the text view, calendar and 12- or
 * 24-hour pattern that refreshDisplay uses. Attaching registers a receiver for time ticks and a
 * custom screen action and redraws; detaching unregisters it.
 */
package com.galnonix.lockerdiy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;
import com.galnonix.lockerdiy.prefs.PrefsStore;
import com.galnonix.lockerdiy.util.LockConfig;
import com.galnonix.lockerdiy.util.LockerUtils;

import java.util.Calendar;

public class DigitalClock extends RelativeLayout {

	private Calendar calendar;
	private String format;
	private BroadcastReceiver receiver;
	private Intent updateIntent;
	private TextView timeView;
	final Handler handler = new Handler();
	private int fontIndex;
	float textSize = 40f;
	boolean autoUpdate = true;
	/**
	 * Once set it is not cleared in this class, so one instance sends at most one greeting
	 * broadcast.
	 */
	boolean unlockSent;
	/**
	 * Static, so all clocks share it, and each constructor resets it from the
	 * "PLUGIN_CALENDAR_COLOR" preference.
	 */
	static int clockColor = Color.BLUE;
	private PrefsStore prefs;
	Context appContext;

	public DigitalClock(Context context) {
		this(context, null);
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		prefs = new PrefsStore(context);
		clockColor = prefs.getInt("PLUGIN_CALENDAR_COLOR", context.getResources().getColor(R.color.plugin_calendar_color));
		fontIndex = prefs.getInt("PLUGIN_CALENDAR_FONT", 0);
	}

	/**
	 * Index 9 means the platform default typeface; any other index picks an asset path from
	 * LockConfig.fontNames.
	 */
	public void applyFont() {
		if (fontIndex != 9) {
			Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), LockConfig.fontNames[fontIndex]);
			timeView.setTypeface(typeface);
		} else {
			timeView.setTypeface(null);
		}
	}

	/**
	 * Sends only if this instance has not sent yet and the "DIGITAL_UNLOCK" preference is false;
	 * updateIntent must already be created by refreshDisplay.
	 */
	public void broadcastUpdate(int resId) {
		if (!unlockSent && !prefs.getBoolean("DIGITAL_UNLOCK", false)) {
			unlockSent = true;
			updateIntent.putExtra("update_time", resId);
			appContext.sendBroadcast(updateIntent);
		}
	}

	public void refreshDisplay(int color, float textSize) {
		clockColor = color;
		this.textSize = textSize;
		calendar.setTimeInMillis(System.currentTimeMillis());
		CharSequence time = DateFormat.format(format, calendar);
		int minute = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		// A fresh intent on each refresh, so an earlier extra never carries over.
		updateIntent = new Intent("update_time");
		if (LockerUtils.isScreenOn(appContext)) {
			// Each window runs from half past to the next full hour inclusive: 7:45 and 8:00 give
			// the morning greeting, while 8:01 falls to the else branch and clears the preference.
			if (hour == 7 && minute >= 30 || hour == 8 && minute == 0) {
				broadcastUpdate(R.string.good_morning);
			} else if (hour == 11 && minute >= 30 || hour == 12 && minute == 0) {
				broadcastUpdate(R.string.good_afternoon);
			} else if (hour == 18 && minute >= 30 || hour == 19 && minute == 0) {
				broadcastUpdate(R.string.good_evening);
			} else {
				prefs.putBoolean("DIGITAL_UNLOCK", false);
			}
		}
		timeView.setTextSize(textSize);
		timeView.setText(time);
		timeView.setTextColor(color);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check prevents a second registration on a repeated attach, and detach resets
		// receiver to null so the next attach registers afresh.
		if (receiver == null) {
			receiver = new ScreenStateReceiver(this, this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction("custome_scrren_on_off");
			appContext.registerReceiver(receiver, filter);
		}
		refreshDisplay(clockColor, textSize);

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiver != null) {
			appContext.unregisterReceiver(receiver);
		}
		receiver = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeView = (TextView) findViewById(R.id.timeDisplayForeground);
		// Font 0 is applied first, then applyFont replaces it with the stored choice, and the
		// stored index is written back to preferences.
		Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), LockConfig.fontNames[0]);
		prefs.putInt("PLUGIN_CALENDAR_FONT", fontIndex);
		timeView.setTypeface(typeface);
		applyFont();
		calendar = Calendar.getInstance();
		format = android.text.format.DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
	}
}
